package webclients;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;

/**
 * An impression web view is done once its page has loaded: it leaves the container and is freed.
 */
public final class ImpressionWebViewClient extends WebViewClient {

    public final ImpressionsViewCtrl impressionsCtrl;
    public final WebView webView;

    public ImpressionWebViewClient(ImpressionsViewCtrl impressionsCtrl, WebView webView) {
        this.impressionsCtrl = impressionsCtrl;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        impressionsCtrl.container.removeView(webView);
        webView.destroy();
    }
}
