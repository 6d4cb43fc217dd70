package callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import it.qualebex.qualebex.ui.utils.DragSupportChromeClient;

/**
 * Tells the chrome client whether the finger on its WebView is dragging (moved past the touch
 * slop) rather than tapping; the touch itself goes on to the WebView.
 */
public final class DragTouchListener implements View.OnTouchListener {

    public final DragSupportChromeClient client;
    public final WebView webView;

    public DragTouchListener(DragSupportChromeClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                client.startX = event.getX();
                client.startY = event.getY();
                client.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(webView.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - client.startX) > slop || Math.abs(event.getY() - client.startY) > slop) {
                    client.dragging = true;
                }
                break;
        }
        return false;
    }
}
