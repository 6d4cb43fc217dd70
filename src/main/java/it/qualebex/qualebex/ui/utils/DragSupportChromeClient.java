/*
 * A WebChromeClient that refuses new-window requests while its dragging flag is set. The
 * constructor installs a touch listener on the WebView and hands it this client.
 */
package it.qualebex.qualebex.ui.utils;

import android.annotation.SuppressLint;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import callbacks.DragTouchListener;

public class DragSupportChromeClient extends WebChromeClient {

    public static final int DEFAULT_VALUE = 0;
    public float startY;
    public float startX;
    public boolean dragging;

    @SuppressLint("ClickableViewAccessibility")
    public DragSupportChromeClient(WebView webview) {
        webview.setOnTouchListener(new DragTouchListener(this, webview));
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (dragging) {
            // False tells the WebView that no window was created.
            return false;  // Do NOT open new window!
        } else {
            return onCreateWindow(view, isDialog, resultMsg);
        }
    }

    /**
     * Subclasses override this form because the four-argument method is final. By default no
     * window is opened.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, Message resultMsg) {
        return false;
    }
}
