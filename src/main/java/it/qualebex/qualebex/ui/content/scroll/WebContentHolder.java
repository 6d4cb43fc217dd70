/*
 * Shows an item's HTML string in the WebView that is the holder's root view, loading the markup
 * directly rather than from an address.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;
import android.webkit.WebView;

import it.qualebex.qualebex.R;

/**
 * Web content embedded in the body, shown in a web view.
 */
public class WebContentHolder extends ItemHolder {

    public static final int WEB_CONTENT_TYPE = newType();

    public static class WebContentItem extends ScrollPresenter.ScrollItem {
        public final String html;

        public WebContentItem(String html) {
            this.html = html;
        }
    }

    public final WebView webView;

    public WebContentHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_web);
        webView = (WebView) itemView;
    }

    public void bind(WebContentItem item) {
        // The markup is declared as text/html in UTF-8, and both the base URL and the history URL
        // are passed as null.
        webView.loadDataWithBaseURL(null, item.html, "text/html", "utf-8", null);
    }
}
