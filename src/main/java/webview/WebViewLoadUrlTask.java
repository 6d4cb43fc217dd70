package webview;

import android.util.Log;

import com.outbrain.OBSDK.SFWebView.SFWebViewWidget;

/**
 * Task che configura il WebView del widget e vi carica l'URL indicato.
 * */
public final class WebViewLoadUrlTask implements Runnable {

    /** Istanza di {@link SFWebViewWidget} da configurare. */
    public final SFWebViewWidget webView;

    /** Url da visualizzare nel <code>WebView</code>. */
    public final String url;

    public WebViewLoadUrlTask(SFWebViewWidget webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    /**
     * WebView calls must run on the thread that owns the view.
     */
    @Override
    public void run() {
        // Android options
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is required for the page to reach the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);


        // An injected object is visible only to pages loaded after this call, so it must come
        // before loadUrl.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(webView, webView.getContext()), "ReactNativeWebView");
        Log.i("SFWebViewWidget", "WebView loadUrl() --> " + url);
        webView.loadUrl(url);
    }
}
