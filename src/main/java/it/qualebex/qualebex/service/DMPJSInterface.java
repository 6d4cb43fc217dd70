package it.qualebex.qualebex.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import it.qualebex.qualebex.ui.activities.DmpActivity;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * class for handling DMP Javascript interface.
 */
public class DMPJSInterface extends WebChromeClient {

    public static String ALERT_OBJECT_EXTRA = "alert_extra";
    public final WebView webView;
    public final Context context;


    /**
     * Class Constructor.
     *
     * @param context contains references to application environment variables.
     */
    public DMPJSInterface(final Context context) {
        // The WebView is built on the application context so it does not keep an activity alive.
        // The original context is kept separately for starting DmpActivity.
        webView = new WebView(context.getApplicationContext());
        this.context = context;
        // Page scripts call postMessage and showAlert on this name. The callback used by
        // putDataInWebView shares the same prefix.
        webView.addJavascriptInterface(this, "__cn__web_app__");
        webView.setWebChromeClient(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings.getUserAgentString()));
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        QualeBexSession session = QualeBexSession.getInstance(context);
        // The "_" parameter is the time in whole seconds, e.g. 1700000000, so the URL changes
        // every second. The user token is appended only for a logged-in session.
        String webUrl = "https://portal.example/~shared/do/dmp/" + "?_=" + (System.currentTimeMillis() / 1000);
        if (session.isLoggedIn())
            webUrl += "&token=" + session.getUser().getToken();
        webView.loadUrl(webUrl);
    }

    /**
     *
     * @param callback          the callback function of the response
     * @param domain            the app environment domain
     * @param id                the dmp id.
     * @param context           view model context.
     * @return                  the Javascript method as string.
     * @throws UnsupportedEncodingException if error occurs on string encoding.
     */
    public final String buildJsCall(String callback,
                               String domain,
                               String id,
                               String context) throws UnsupportedEncodingException {

        Log.d("DMPJSInterface", id);
        Log.d("DMPJSInterface", context);

        String jsDomain = "JSON.stringify(" + domain + ")";
        String jsId = "JSON.stringify(" + id + ")";
        String jsContext = "JSON.stringify(" + context + ")";

        String js;
        // The values are URL-encoded in Java and decoded in the page with decodeURIComponent, so
        // quotes inside them cannot end the JS string literal. URLEncoder writes a space as "+",
        // which decodeURIComponent leaves as is. That is why the id and the context have "+"
        // turned into "%20": "a b" becomes "a+b", then "a%20b", then "a b" again.
        js = callback + "(decodeURIComponent('" +
                URLEncoder.encode(domain, "UTF-8") + "'),decodeURIComponent(`" +
                URLEncoder.encode(id, "UTF-8").replaceAll("\\+", "%20") + "`),decodeURIComponent('" +
                URLEncoder.encode(context, "UTF-8").replaceAll("\\+", "%20") + "'))";

        String jsCall =
                "javascript: " + callback + "("
                        + jsDomain + ","
                        + jsId + ","
                        + jsContext + ")";

        Log.d("DMPJSInterface", jsCall);
        js = "javascript: " + js;
        return js;
    }

    /**
     * call the method by the callback function name in the web view.
     *
     * @param callback the callback function of the response
     * @param domain   the app environment domain
     * @param id       the dmp id.
     * @param context  view model context.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void callMethodInWebView(String callback,
                                    String domain,
                                    String id,
                                    String context) {
        // An encoding failure is swallowed and nothing is evaluated. UTF-8 is always available on
        // Android.
        try {
            String js = buildJsCall(callback, domain, id, context);
            evaluateJS(js);
        } catch (UnsupportedEncodingException ignored) {
        }
    }

    /**
     * delete user session from memory.
     */
    public void deleteUserDataSession() {
        QualeBexSession.getInstance(context).deleteDmp(this.webView.getContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void evaluateJS(String script) {
        webView.evaluateJavascript(script, null);
    }

    /**
     * Page console output goes to logcat, then the default handling runs.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("DMPJSInterface", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Called from page JavaScript on a WebView background thread, not the main thread. The string
     * is stored in the session as is.
     */
    @JavascriptInterface
    public void postMessage(String dmp) {
        Log.d("DMPJSInterface", dmp);
        QualeBexSession.getInstance(context).saveDmp(dmp, this.webView.getContext());
    }

    /**
     * @param domain  the app environment domain
     * @param id      the dmp id.
     * @param context view model context.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void putDataInWebView(String domain,
                                 String id,
                                 String context
    ) {
        String callback = "__cn__web_app__.context";
        callMethodInWebView(callback, domain, id, context);
    }

    /**
     * To show the alert.
     *
     * @param alert the alert object.
     */
    @JavascriptInterface
    public void showAlert(String alert) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
        if (context != null) {
            Intent intent = new Intent(context, DmpActivity.class);
            intent.putExtra(ALERT_OBJECT_EXTRA, alert);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
