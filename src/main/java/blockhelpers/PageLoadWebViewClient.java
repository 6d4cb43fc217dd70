/*
 * Switches the custom HTML block between its progress bar and its page as WebView loading begins
 * and ends. Both callbacks go to the fragment's static showPage, with the flag false at the start
 * and true at the end.
 */
package blockhelpers;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.qualebex.qualebex.ui.fragments.blocks.CustomWebViewFragment;

/**
 * The block's progress bar shows while its page loads, the page once it has.
 */
public final class PageLoadWebViewClient extends WebViewClient {

    public final CustomWebViewFragment fragment;
    public final WebView webView;
    public final ProgressBar progressBar;

    public PageLoadWebViewClient(CustomWebViewFragment fragment, WebView webView, ProgressBar progressBar) {
        this.fragment = fragment;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // This fires for each navigation the WebView starts, so the bar comes back on every new
        // load, not just the first.
        CustomWebViewFragment.showPage(fragment, false, webView, progressBar);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        CustomWebViewFragment.showPage(fragment, true, webView, progressBar);
    }
}
