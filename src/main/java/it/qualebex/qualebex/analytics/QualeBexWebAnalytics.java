/*
 * Sends app analytics through a WebView that loads a remote tracking page, then calls a JavaScript
 * tracker object inside that page. The constructor builds the WebView only when one of two purpose
 * checks passes. It loads a URL carrying the session token and device details, and registers this
 * object as the chrome client so the page's console output reaches the log. Each track method
 * turns integer category and label codes into names through two parallel arrays, escapes any free
 * text, and evaluates one tracker call. If the WebView was never built, every tracking call
 * returns without doing anything.
 */
package it.qualebex.qualebex.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.IntDef;
import androidx.annotation.RequiresApi;

import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import webanalytics.PageClient;

/**
 * Extends WebChromeClient so the object that owns the WebView is also the client that receives its
 * console messages.
 */
public class QualeBexWebAnalytics extends WebChromeClient {

    /**
     * Null when the purpose checks fail in the constructor; every track method tests this field
     * before touching the page.
     */
    public WebView webView;
    /**
     * Set only inside the constructor's purpose branch, like context below; otherwise both stay
     * null.
     */
    public QualeBexSession session;
    public Context context;

    @SuppressLint("SetJavaScriptEnabled")
    public QualeBexWebAnalytics(Context context) {
        // If neither purpose check passes, no field is assigned and the instance does nothing for
        // its whole life.
        if(GartetroCMP.isPurposeEnabled(1) || GartetroCMP.isPurposeEnabled(4)) {
            // Built from the application context rather than the passed one, so the WebView's
            // lifetime is not tied to the caller's context.
            this.webView = new WebView(context.getApplicationContext());
            this.context = context;
            this.session = QualeBexSession.getInstance(context);
            // Registered before the page is loaded, so onConsoleMessage sees console output from
            // the first load onward.
            this.webView.setWebChromeClient(this);
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // JavaScript must be on, because every track method works by evaluating a call to the
            // page's tracker function.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            // Replaces the default user agent with whatever AdWebViewCtrl.appendUserAgent returns
            // for it.
            webSettings.setUserAgentString(AdWebViewCtrl.appendUserAgent(webSettings.getUserAgentString()));
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            // On Android, third-party cookie acceptance is set per WebView, so this needs the
            // instance created above.
            cookieManager.setAcceptThirdPartyCookies(this.webView, true);

            String url = "https://www.news-portal.example/~shared/do/api/mobile-app/analitycs/";
            // The token goes first because it is the only parameter that starts with "?"; every
            // later parameter starts with "&". A logged-in user's token takes priority over the
            // guest token. A resulting URL looks like
            // "...analitycs/?token=abc&os_name=android&app_name=it.qualebex.milanotoday&app_version=7.0.5&os_version=33&device_id=...".
            if (session.isLoggedIn()) url += "?token=" + session.getUser().getToken();
            else url += "?token=" + session.getGuestToken();
            // The values from here on are fixed, apart from the token and the device id.
            url += "&os_name=android";
            url += "&app_name=" + "it.qualebex.milanotoday";
            url += "&app_version=" + "7.0.5";
            // The platform API level as an integer, for example 33.
            url += "&os_version=" + String.valueOf(Build.VERSION.SDK_INT);
            // The device id comes from GuestSessionCtrl for the stored context and is sent whether
            // or not the user is logged in.
            url += "&device_id=" + GuestSessionCtrl.getDeviceId(this.context);

            this.webView.loadUrl(url);
            // Installs PageClient as the WebViewClient, which from here on receives this WebView's
            // page and navigation callbacks.
            this.webView.setWebViewClient(new PageClient());
        } else {
            // Only a debug log here; webView, session and context all remain null.
            Log.d("QualeBexWebAnalytics", "Consent denied");
        }
    }

    /**
     * Requires API 19 because evaluateJavascript was added in that release. Sends an 'object'
     * tracker call whose second argument joins the category name and the action with a hyphen. For
     * example, track(4, 12, "open", "it's") evaluates tracker('object',
     * 'feed_general-open','item','it\'s').
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void track(@AnalCatTypes int category, @AnalLabelTypes int label, String action, String value){
        if (this.webView != null) {
            // This string is used only for the log line below and holds the action and value
            // unescaped. The evaluated script builds its own escaped copy.
            String parms = "'" + this.categoryToString(category) +
                    "-" + action + "','" +
                    this.labelToString(label) + "','" +
                    value + "'";
            Log.d("QualeBexWebAnalytics", parms);
            // The category and label names come from the fixed arrays and are not escaped; only
            // the caller's text passes through escapeJs. A null action or value becomes the text
            // null inside the quotes, because escapeJs returns null and string concatenation
            // prints it. The result callback ignores what the page returns.
            this.webView.evaluateJavascript("javascript:window.__cn__analitycs__.tracker('object', '" +
                    this.categoryToString(category) + "-" + escapeJs(action) + "','" +
                    this.labelToString(label) + "','" +
                    escapeJs(value) + "')", result -> { });
        }
    }

    /**
     * Sends an 'event' tracker call in which the category stands alone and the action is the third
     * string. For example, trackEvent(1, 4, "ok") evaluates tracker('event',
     * 'authenticate','login','ok').
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void trackEvent(@AnalCatTypes int category, @AnalLabelTypes int label, String action){
        if (this.webView != null) {
            String parms = "'" + this.categoryToString(category) +
                    "','" +
                    this.labelToString(label) + "','" +
                    action + "'";
            Log.d("QualeBexWebAnalytics", parms);
            this.webView.evaluateJavascript("javascript:window.__cn__analitycs__.tracker('event', '" +
                    this.categoryToString(category) +
                    "','" +
                    this.labelToString(label) + "','" +
                    escapeJs(action) + "')", result -> { });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void trackScreen(String screen) {
        // An empty screen name sends nothing. A null one throws NullPointerException at isEmpty,
        // because only webView is null-checked.
        if (this.webView != null && !screen.isEmpty()) {
            Log.d("QualeBexWebAnalytics", String.format("%s %s", "screen", screen));
            // The screen name is the tracker's only argument after the 'screen' type.
            this.webView.evaluateJavascript("javascript:window.__cn__analitycs__.tracker('screen', '" + escapeJs(screen) + "')", result -> { });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void trackToken(String token) {
        // Same guards as trackScreen: an empty token is skipped and a null one throws at isEmpty.
        if (this.webView != null && !token.isEmpty()) {
            // Only the fixed text is logged, not the token value itself.
            Log.d("QualeBexWebAnalytics", "token.set");
            this.webView.evaluateJavascript("javascript:window.__cn__analitycs__.tracker('token.set', '" + escapeJs(token) + "')", result -> { });
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Null passes through unchanged, so callers that concatenate the result get the text null.
        if (value == null) return null;
        // Backslashes are doubled first; otherwise the backslashes added for quotes and line
        // breaks would be doubled again. For example, a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    // CATEGORY
    @IntDef({WB_ANALYTICS_CAT_ON_BOARDING, WB_ANALYTICS_CAT_AUTHENTICATE,
            WB_ANALYTICS_CAT_GENERIC_EVENT, WB_ANALYTICS_CAT_QUALEBEX_EVENT,
            WB_ANALYTICS_CAT_FEED, WB_ANALYTICS_CAT_UGC, WB_ANALYTICS_CAT_FEED_ITEMS,
            WB_ANALYTICS_CAT_SOCIAL, WB_ANALYTICS_CAT_SUBSCRIPTION, WB_ANALYTICS_CAT_CREATION_START,
            WB_ANALYTICS_CAT_CREATION_PUBLISHED, WB_ANALYTICS_CAT_CREATION_SUBCATEGORIES,
            WB_ANALYTICS_CAT_CREATION_INT_ERROR, WB_ANALYTICS_CAT_CREATION_EXT_ERROR,
            WB_ANALYTICS_CAT_FORCED_PREFERENCE, WB_ANALYTICS_CAT_FEED_WIZARD,
            WB_ANALYTICS_CAT_TEMP_METRICS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalCatTypes {}

    /**
     * Each category constant is an index into categoryNames. The values must stay contiguous from
     * 0 to 16 and in the same order as that array.
     */
    public static final int WB_ANALYTICS_CAT_ON_BOARDING = 0;
    public static final int WB_ANALYTICS_CAT_AUTHENTICATE = 1;
    public static final int WB_ANALYTICS_CAT_GENERIC_EVENT = 2;
    public static final int WB_ANALYTICS_CAT_QUALEBEX_EVENT = 3;
    public static final int WB_ANALYTICS_CAT_FEED = 4;
    public static final int WB_ANALYTICS_CAT_UGC = 5;
    public static final int WB_ANALYTICS_CAT_FEED_ITEMS = 6;
    public static final int WB_ANALYTICS_CAT_SUBSCRIPTION = 7;
    public static final int WB_ANALYTICS_CAT_SOCIAL = 8;
    public static final int WB_ANALYTICS_CAT_CREATION_START = 9;
    public static final int WB_ANALYTICS_CAT_CREATION_PUBLISHED = 10;
    public static final int WB_ANALYTICS_CAT_CREATION_SUBCATEGORIES = 11;
    public static final int WB_ANALYTICS_CAT_CREATION_INT_ERROR = 12;
    public static final int WB_ANALYTICS_CAT_CREATION_EXT_ERROR = 13;
    public static final int WB_ANALYTICS_CAT_FORCED_PREFERENCE = 14;
    public static final int WB_ANALYTICS_CAT_FEED_WIZARD = 15;

    /**
     * The highest category index; categoryNames must have exactly this many entries plus one.
     */
    public static final int WB_ANALYTICS_CAT_TEMP_METRICS = 16;

    /**
     * Indexed directly by the category constants. Adding a category needs a new constant, a new
     * entry in the AnalCatTypes list and a name at the matching position here.
     */
    public final String[] categoryNames = {
            //0
            "onboarding",
            //1
            "authenticate",
            //2
            "generic_event",
            //3
            "qualebex",
            //4
            "feed_general",
            //5
            "UGC_engagements",
            //6
            "feed_items_opened",
            //7
            "subscription_general",
            //8
            "social_general",
            //9
            "UGC_Creation_start",
            //10
            "UGC_Creation_published",
            //11
            "UGC_Creation_subcategories",
            //12
            "UGC_Creation_internal_error",
            //13
            "UGC_Creation_external_error",
            //14
            "forced_preferences",
            //15
            "feed_wizard",
            //16
            "temp_metrics"};

    // LABEL
    @IntDef({WB_ANALYTICS_LABEL_RUN_ON_BOARDING,
            WB_ANALYTICS_LABEL_NOTIFICATIONS, WB_ANALYTICS_LABEL_GPS, WB_ANALYTICS_LABEL_PREFERENCES,
            WB_ANALYTICS_LABEL_LOGIN, WB_ANALYTICS_LABEL_SIGN_UP, WB_ANALYTICS_LABEL_SKIP,
            WB_ANALYTICS_LABEL_START, WB_ANALYTICS_LABEL_SIGN_UP_COMPLETE, WB_ANALYTICS_LABEL_SIGN_UP_OPTIONAL,
            WB_ANALYTICS_LABEL_SWIPE, WB_ANALYTICS_LABEL_COMMENT, WB_ANALYTICS_LABEL_ITEM,
            WB_ANALYTICS_LABEL_PAGINATION, WB_ANALYTICS_LABEL_REQUESTED,
            WB_ANALYTICS_LABEL_UGC_COMMENTS, WB_ANALYTICS_LABEL_UGC_LIKES,
            WB_ANALYTICS_LABEL_DISCUSSION, WB_ANALYTICS_LABEL_REPORTS, WB_ANALYTICS_LABEL_EVENTS,
            WB_ANALYTICS_LABEL_ADS_DEALS, WB_ANALYTICS_LABEL_NEWS, WB_ANALYTICS_LABEL_NEWS_LOADED,
            WB_ANALYTICS_LABEL_FOLLOW, WB_ANALYTICS_LABEL_UNFOLLOW, WB_ANALYTICS_LABEL_USER_FOLLOW,
            WB_ANALYTICS_LABEL_DISCUSSION_START, WB_ANALYTICS_LABEL_REPORT_START,
            WB_ANALYTICS_LABEL_ADS_DEALS_START, WB_ANALYTICS_LABEL_EVENTS_START,
            WB_ANALYTICS_LABEL_DISCUSSION_PUBLISHED, WB_ANALYTICS_LABEL_REPORTS_PUBLISHED,
            WB_ANALYTICS_LABEL_DEALS_PUBLISHED, WB_ANALYTICS_LABEL_EVENTS_PUBLISHED,
            WB_ANALYTICS_LABEL_DISCUSSION_INT_ERROR, WB_ANALYTICS_LABEL_REPORTS_INT_ERROR,
            WB_ANALYTICS_LABEL_ADS_DEALS_INT_ERROR, WB_ANALYTICS_LABEL_EVENTS_INT_ERROR,
            WB_ANALYTICS_LABEL_DISCUSSION_EXT_ERROR, WB_ANALYTICS_LABEL_REPORTS_EXT_ERROR,
            WB_ANALYTICS_LABEL_ADS_DEALS_EXT_ERROR, WB_ANALYTICS_LABEL_EVENTS_EXT_ERROR,
            WB_ANALYTICS_LABEL_PREFERENCES_OPENED, WB_ANALYTICS_LABEL_PREFERENCES_COMPLETED,
            WB_ANALYTICS_LABEL_BLOCK_USER, WB_ANALYTICS_LABEL_UNBLOCK_USER,
            WB_ANALYTICS_LABEL_FEED_WIZARD_START,
            WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_1,
            WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_2,
            WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_3,
            WB_ANALYTICS_LABEL_FEED_WIZARD_INTERRUPTION,
            WB_ANALYTICS_LABEL_FEED_WIZARD_REQUEST,
            WB_ANALYTICS_LABEL_USER_ZONES_ASSIGNMENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalLabelTypes {}

    /**
     * Each label constant is an index into labelNames. The values run contiguously from 0 to 52.
     */
    public static final int WB_ANALYTICS_LABEL_RUN_ON_BOARDING = 0;
    public static final int WB_ANALYTICS_LABEL_NOTIFICATIONS = 1;
    public static final int WB_ANALYTICS_LABEL_GPS = 2;
    public static final int WB_ANALYTICS_LABEL_PREFERENCES = 3;
    public static final int WB_ANALYTICS_LABEL_LOGIN = 4;
    public static final int WB_ANALYTICS_LABEL_SIGN_UP = 5;
    public static final int WB_ANALYTICS_LABEL_SKIP = 6;
    public static final int WB_ANALYTICS_LABEL_START = 7;
    public static final int WB_ANALYTICS_LABEL_SIGN_UP_COMPLETE = 8;
    public static final int WB_ANALYTICS_LABEL_SIGN_UP_OPTIONAL = 9;
    public static final int WB_ANALYTICS_LABEL_SWIPE = 10;
    public static final int WB_ANALYTICS_LABEL_COMMENT = 11;
    public static final int WB_ANALYTICS_LABEL_ITEM = 12;
    public static final int WB_ANALYTICS_LABEL_PAGINATION = 13;
    public static final int WB_ANALYTICS_LABEL_REQUESTED = 14;
    public static final int WB_ANALYTICS_LABEL_UGC_COMMENTS = 15;
    public static final int WB_ANALYTICS_LABEL_UGC_LIKES = 16;
    public static final int WB_ANALYTICS_LABEL_DISCUSSION = 17;
    public static final int WB_ANALYTICS_LABEL_REPORTS = 18;
    public static final int WB_ANALYTICS_LABEL_EVENTS = 19;
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS = 20;
    public static final int WB_ANALYTICS_LABEL_NEWS = 21;
    public static final int WB_ANALYTICS_LABEL_NEWS_LOADED = 22;
    public static final int WB_ANALYTICS_LABEL_FOLLOW = 23;
    public static final int WB_ANALYTICS_LABEL_UNFOLLOW = 24;
    public static final int WB_ANALYTICS_LABEL_USER_FOLLOW = 25;
    public static final int WB_ANALYTICS_LABEL_DISCUSSION_START = 26;
    public static final int WB_ANALYTICS_LABEL_REPORT_START = 27;
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS_START = 28;
    public static final int WB_ANALYTICS_LABEL_EVENTS_START = 29;
    public static final int WB_ANALYTICS_LABEL_DISCUSSION_PUBLISHED = 30;
    public static final int WB_ANALYTICS_LABEL_REPORTS_PUBLISHED = 31;
    public static final int WB_ANALYTICS_LABEL_DEALS_PUBLISHED = 32;
    public static final int WB_ANALYTICS_LABEL_EVENTS_PUBLISHED = 33;
    public static final int WB_ANALYTICS_LABEL_DISCUSSION_INT_ERROR = 34;
    public static final int WB_ANALYTICS_LABEL_REPORTS_INT_ERROR = 35;
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS_INT_ERROR = 36;
    public static final int WB_ANALYTICS_LABEL_EVENTS_INT_ERROR = 37;
    public static final int WB_ANALYTICS_LABEL_DISCUSSION_EXT_ERROR = 38;
    public static final int WB_ANALYTICS_LABEL_REPORTS_EXT_ERROR = 39;
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS_EXT_ERROR = 40;
    public static final int WB_ANALYTICS_LABEL_EVENTS_EXT_ERROR = 41;
    public static final int WB_ANALYTICS_LABEL_PREFERENCES_OPENED = 42;
    public static final int WB_ANALYTICS_LABEL_PREFERENCES_COMPLETED = 43;
    public static final int WB_ANALYTICS_LABEL_BLOCK_USER = 44;
    public static final int WB_ANALYTICS_LABEL_UNBLOCK_USER = 45;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_START = 46;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_1 = 47;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_2 = 48;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_3 = 49;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_INTERRUPTION = 50;
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_REQUEST = 51;
    public static final int WB_ANALYTICS_LABEL_USER_ZONES_ASSIGNMENT = 52;

    /**
     * Indexed directly by the label constants, so a new label needs its name appended at the index
     * equal to its constant. The names do not always echo the constant names, for example SKIP
     * maps to signup_skip.
     */
    public final String[] labelNames = {
            //0
            "run",
            //1
            "notifications",
            //2
            "gps",
            //3
            "preferences",
            //4
            "login",
            //5
            "signup",
            //6
            "signup_skip",
            //7
            "signup_start",
            //8
            "signup_complete",
            //9
            "signup_optional",
            //10
            "home_page_swipe",
            //11
            "comment",
            //12
            "item",
            //13
            "feed_pagination_requested",
            //14
            "feed_update_requested",
            //15
            "UGC_comments",
            //16
            "UGC_likes",
            //17
            "feed_discussions_opened",
            //18
            "feed_reports_opened",
            //19
            "feed_events_opened",
            //20
            "feed_ads_and_deals_opened",
            //21
            "feed_news_opened",
            //22
            "feed_news_loaded",
            //23
            "subscription_follow",
            //24
            "subscription_unfollow",
            //25
            "social_follow_on_user",
            //26
            "discussions_start",
            //27
            "reports_start",
            //28
            "ads_and_deals_start",
            //29
            "events_start",
            //30
            "discussions_published",
            //31
            "reports_published",
            //32
            "ads_and_deals_published",
            //33
            "events_published",
            //34
            "discussions_internal_error",
            //35
            "reports_internal_error",
            //36
            "ads_and_deals_internal_error",
            //37
            "events_internal_error",
            //38
            "discussions_external_error",
            //39
            "reports_external_error",
            //40
            "ads_and_deals_external_error",
            //41
            "events_external_error",
            //42
            "forced_preferences_opened",
            //43
            "forced_preferences_completed",
            //44
            "block_user",
            //45
            "unblock_user",
            //46
            "feed_wizard_start",
            //47
            "feed_wizard_page1_completed",
            //48
            "feed_wizard_page2_completed",
            //49
            "feed_wizard_page3_completed",
            //50
            "feed_wizard_interruption",
            //51
            "feed_wizard_requested",
            //52
            "user_zones_assignment"
    };

    /**
     * A plain array lookup with no range check. AnalCatTypes is checked only by lint at build
     * time, so a value outside 0 to 16 throws ArrayIndexOutOfBoundsException here at runtime.
     */
    public String categoryToString(@AnalCatTypes int category) {
        return this.categoryNames[category];
    }

    /**
     * Same lookup rule as categoryToString, over labelNames; any value outside 0 to 52 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String labelToString(@AnalLabelTypes int label) {
        return this.labelNames[label];
    }

    /**
     * Receives console output from the tracking page because this object was set as the WebView's
     * chrome client in the constructor.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("QualeBexWebAnalytics", consoleMessage.message());
        // Returns the base class result, so the message is treated as not handled after being
        // written to the debug log.
        return super.onConsoleMessage(consoleMessage);
    }
}
