/*
 * Shows one ad's HTML in a given WebView and reports how long the ad was on screen. The
 * constructor configures the WebView. It installs a client that sends listed schemes and the app's
 * own scheme to other apps, and a chrome client that turns popup windows into external intents.
 * Callers call setAd, then loadAd; clear blanks the page but keeps the ad. onFocus stamps a start
 * time and onBlur reports the elapsed time when consent purpose 4 is enabled.
 */
package it.qualebex.qualebex.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.ui.utils.DragSupportChromeClient;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AdWebViewCtrl
{
    public static String baseUrl = "https://www.localnews.example";
    /**
     * Matched exactly and case-sensitively by openExternalScheme, so "TEL:123" is not caught and
     * stays in the WebView.
     */
    public static final List<String> externalSchemes = Arrays.asList("tel", "callto", "sms", "mailto", "gtalk", "skype", "whatsapp", "tg", "twitter", "fb");

    public final WebView webView;
    public final Context context;
    /**
     * Set through setAd; loadAd and onBlur do nothing while it is null.
     */
    public AdResponse ad;
    /**
     * Epoch milliseconds written by onFocus; onBlur sets it to -1 after reporting, so a repeated
     * onBlur without a new onFocus reports nothing.
     */
    public long viewStartTime;

    static
    {
        if (baseUrl.contains("http:")) baseUrl = baseUrl.replace("http:", "https:");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebViewCtrl(WebView webView, final ProgressBar progressBar)
    {
        this.webView = webView;
        // onPageFinished casts this to Activity, so the WebView must be built with an Activity
        // context or that cast throws ClassCastException.
        this.context = webView.getContext();

        webView.setWebViewClient(new WebViewClient()
        {
            public static final int INITIAL_VALUE = 0;

            @Override
            public void onPageFinished(WebView view, String url)
            {
                ((Activity) context).runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                // Checks run in order: listed external schemes first, then links containing the
                // app's own "<app_name_lower>://" scheme, then plain loading here. If no app takes
                // the own-scheme link, the exception is logged and the link falls through to
                // loadUrl.
                if (openExternalScheme(AdWebViewCtrl.this, request.getUrl().toString()))
                {
                    return true;
                }
                else if (request.getUrl().toString().contains(context.getString(R.string.app_name_lower) + "://"))
                {
                    try
                    {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                        return true;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Log.e(this.getClass().getSimpleName(), e.getMessage());
                    }
                }

                view.loadUrl(request.getUrl().toString());
                return false;
            }

            // Older String overload with the same three-step routing, for platform versions that
            // do not call the WebResourceRequest variant.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (openExternalScheme(AdWebViewCtrl.this, url))
                {
                    return true;
                }
                else if (url.contains(context.getString(R.string.app_name_lower) + "://"))
                {
                    try
                    {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Log.e(this.getClass().getSimpleName(), e.getMessage());
                    }
                }

                view.loadUrl(url);
                return false;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Together with the next setting, this lets window.open from ad scripts reach
        // AdChromeClient.onCreateWindow.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        // Adds the app token from appendUserAgent to the default agent string.
        webSettings.setUserAgentString(appendUserAgent(webSettings.getUserAgentString()));
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Lets http resources load inside the page even though it is loaded with an https base
        // URL.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // setOffscreenPreRaster exists only from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            webSettings.setOffscreenPreRaster(true);
        }

        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new AdChromeClient(webView));
    }

    /**
     * The protocol is the text before the first colon. "tel:123" gives "tel". "tel:" alone splits
     * to ["tel"] because split drops trailing empties, so it yields null and returns false.
     * If no app handles the link, the ActivityNotFoundException is logged and the link still counts
     * as handled.
     */
    public static boolean openExternalScheme(AdWebViewCtrl instance, String url)
    {
        String protocol = url.split(":").length > 1 ? url.split(":")[0] : null;
        if (protocol != null && externalSchemes.contains(protocol))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try
            {
                instance.context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Log.e(AdWebViewCtrl.class.getSimpleName(), e.getMessage());
            }
            return true;
        }

        return false;
    }

    public void clear()
    {
        webView.loadUrl("about:blank");
    }

    public void loadAd()
    {
        if (ad != null)
        {
            // The HTML gets baseUrl as its origin, so relative links and scripts resolve against
            // that host; no history URL is recorded.
            webView.loadDataWithBaseURL(baseUrl, ad.getHtml(), "text/html", "UTF-8", null);
        }
    }

    public void setAd(AdResponse ad)
    {
        this.ad = ad;
    }

    public void onFocus()
    {
        Date now = new Date();
        viewStartTime = now.getTime();
    }

    public void onBlur()
    {
        // Reports only when purpose 4 is enabled, an ad is set and the time has not yet been
        // reported since the last onFocus.
        if (GartetroCMP.isPurposeEnabled(4) && ad != null && viewStartTime != -1)
        {
            Date now = new Date();
            // Example: onFocus at 10000 ms and onBlur at 25500 ms give 15500 ms; the log shows 15
            // seconds through integer division, and trackAdvTime receives 15500.
            long time = now.getTime() - viewStartTime;

            Log.d("ADVERT TIMIG", "time on this ad: " + (time / 1000) + " seconds");
            // Reset before tracking so a second onBlur skips the report.
            viewStartTime = -1;
            QualeBexAnalytics.getInstance(context.getApplicationContext()).trackAdvTime(time, ad.getId(), ad.getIndex());
        }
    }

    public static String appendUserAgent(String userAgent)
    {
        String appendString = "com.example.localnews/7.0.5";
        // Example: "Mozilla/5.0 X" becomes "Mozilla/5.0 X com.example.localnews/7.0.5".
        return userAgent + " " + appendString;
    }

    private class AdChromeClient extends DragSupportChromeClient
    {
        public AdChromeClient(WebView webView)
        {
            super(webView);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, Message resultMsg)
        {
            // The popup uses the application context and exists only to receive the new window's
            // first navigation.
            WebView popupWebView = new WebView(context.getApplicationContext());
            WebViewClient webViewClient = new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // The popup is only used to catch the target URL, which is opened externally
                    popupWebView.destroy();
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Log.e(this.getClass().getSimpleName(), e.getMessage());
                    }
                    // Reached only when no app can open the URL; the popup has already been
                    // destroyed.
                    return false;
                }
            };

            popupWebView.setWebViewClient(webViewClient);
            // The platform puts a WebViewTransport in resultMsg.obj; filling it and sending the
            // message makes the new window load in the popup, which triggers its
            // shouldOverrideUrlLoading.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message)
        {
            // Page console output is logged at error level whatever its own level.
            Log.e("CONSOLE MESSAGE", message.message());
            return super.onConsoleMessage(message);
        }
    }
}
