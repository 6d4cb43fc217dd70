package it.qualebex.qualebex.outbrain;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * On "what-is" pages, makes the first link close the activity through the JavaScript interface.
 */
public final class CloseOnWhatIsWebViewClient extends WebViewClient {

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // Skips URLs with a fragment. The click handler calls the "Android" bridge that
    // OBWebViewActivity registers.
    if (url.contains("what-is") && !url.contains("#")) {
      String javascriptFn = "javascript:var y = document.getElementsByTagName('a');" +
          " y[0].onclick = function() {Android.closeActivity()};";
      view.loadUrl(javascriptFn);
    }
  }
}
