package webview;

import com.outbrain.OBSDK.SFWebView.SFWebViewWidget;

/**
 * Questa runnable imposta il flag della {@link SFWebViewWidget}.
 * Utilizzata per impostare il flag f a false.
 * */
public final class ClearLoadingFlagTask implements Runnable
{
    public final SFWebViewWidget widget;

    public ClearLoadingFlagTask(SFWebViewWidget widget)
    {
        this.widget = widget;
    }

    /**
     * Only f is changed; the widget is not otherwise notified or redrawn.
     */
    public final void run()
    {
        widget.f = false;
    }
}
