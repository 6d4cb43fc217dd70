/*
 * Routes the app's analytics calls through one shared object to Flurry, Firebase Analytics and
 * comScore, with GartetroCMP consent purposes deciding what gets sent. The constructor starts
 * comScore and Firebase only when purpose 1 is enabled, and sets Firebase consent from purpose 4.
 * Integer category and action codes become display strings by indexing categoryNames and
 * actionNames. The four-argument sendEvent packs action, label, value and login state into a map,
 * which the map overload sends to Flurry. Only the Bundle overload of sendEvent and trackScreen
 * reach Firebase. Most track methods read session.isLoggedIn(), so they rely on the session set in
 * the constructor.
 */
package it.qualebex.qualebex.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.apphud.sdk.Apphud;
import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class QualeBexAnalytics {

    /**
     * Shared instance. createInstance always replaces it, while getInstance builds one only when
     * it is still null. Either way the constructor runs again and restarts the SDK setup.
     */
    public static QualeBexAnalytics instance;

    /**
     * Category codes are used directly as indexes into categoryNames, so each value must match its
     * position there; for example CN_ANALYTICS_CAT_COMMENT = 5 maps to "Comment".
     */
    public static final int CN_ANALYTICS_CAT_HOME_PAGE = 0;
    public static final int CN_ANALYTICS_CAT_LIST = 1;
    public static final int CN_ANALYTICS_CAT_NOTIFICATION = 2;
    public static final int CN_ANALYTICS_CAT_MAP = 3;
    public static final int CN_ANALYTICS_CAT_REPORT = 4;
    public static final int CN_ANALYTICS_CAT_COMMENT = 5;
    public static final int CN_ANALYTICS_CAT_USER = 6;
    public static final int CN_ANALYTICS_CAT_APPLICATION = 7;
    public static final int CN_ANALYTICS_CAT_RELATED = 8;
    public static final int CN_ANALYTICS_CAT_NOTIFICATION_LIST = 9;
    public static final int CN_ANALYTICS_CAT_PROFILE_LIKES = 10;
    public static final int CN_ANALYTICS_CAT_ON_FEED = 11;
    public static final int CN_ANALYTICS_CAT_PREFERENCES = 12;

    /**
     * Action codes index actionNames in the same way. The onboarding group (15–20) and the
     * preferences group (21–24) reuse the labels Show, Skip and Hide, so events from those groups
     * can be told apart only by their category.
     */
    public static final int CN_ANALYTICS_ACTION_OPEN_NEWS = 0;
    public static final int CN_ANALYTICS_ACTION_LOGIN_FACEBOOK = 1;
    public static final int CN_ANALYTICS_ACTION_LOGOUT = 2;
    public static final int CN_ANALYTICS_ACTION_SIGNUP_FACEBOOK = 3;
    public static final int CN_ANALYTICS_ACTION_EDIT_PROFILE = 4;

    public static final int CN_ANALYTICS_ACTION_NOTIF_ON = 5;
    public static final int CN_ANALYTICS_ACTION_NOTIF_OFF = 6;
    public static final int CN_ANALYTICS_ACTION_HOME_SCROLL = 7;
    public static final int CN_ANALYTICS_ACTION_LOGIN_USER_PASS = 8;
    public static final int CN_ANALYTICS_ACTION_FIRST_NOTIF_ON = 9;
    public static final int CN_ANALYTICS_ACTION_FIRST_NOTIF_OFF = 10;
    public static final int CN_ANALYTICS_ACTION_FACEBOOK_CONNECT = 11;
    public static final int CN_ANALYTICS_ACTION_SEND_REPORT = 12;
    public static final int CN_ANALYTICS_ACTION_FIRST_RUN = 13;
    public static final int CN_ANALYTICS_ACTION_RUN = 14;

    public static final int CN_ANALYTICS_ACTION_ONB_SHOW = 15;
    public static final int CN_ANALYTICS_ACTION_ONB_ACCEPT = 16;
    public static final int CN_ANALYTICS_ACTION_ONB_LOGINSHOW = 17;
    public static final int CN_ANALYTICS_ACTION_ONB_LOGINSKIP = 18;
    public static final int CN_ANALYTICS_ACTION_ONB_SKIP = 19;
    public static final int CN_ANALYTICS_ACTION_ONB_HIDE = 20;
	public static final int CN_ANALYTICS_ACTION_PREFS_SHOW = 21;
    public static final int CN_ANALYTICS_ACTION_PREFS_SAVE = 22;
    public static final int CN_ANALYTICS_ACTION_PREFS_SKIP = 23;
	public static final int CN_ANALYTICS_ACTION_PREFS_HIDE = 24;
    /**
     * Stays null when purpose 1 was off at construction, so every Firebase call below checks it
     * for null first.
     */
    public FirebaseAnalytics firebaseAnalytics;
    public QualeBexSession session;

    /**
     * Thirteen entries, indexes 0 to 12, in the same order as the CN_ANALYTICS_CAT_* constants.
     * Adding a category means appending here and extending AnalCatTypes together.
     */
    public final String[] categoryNames = {
            "Home Page",
            "List",
            "Notification",
            "Map",
            "Report",
            "Comment",
            "User",
            "Application",
            "Related",
            "Notification List",
            "Profile Likes List",
            "Feed",
            "Preferences"
    };

    /**
     * Twenty-five entries, indexes 0 to 24, in the same order as the CN_ANALYTICS_ACTION_*
     * constants. Index 21 maps to "Show" and index 24 to "Hide".
     */
    public final String[] actionNames = {
            "Item Show",
            "Login Facebook",
            "Logout",
            "Signup Facebook",
            "Edit Profile",
            "Notification On",
            "Notification Off",
            "Scroll",
            "Login UserPass",
            "First Notification On",
            "First Notification Off",
            "Facebook Connect",
            "Send Report",
            "First Run",
            "Run",
            "Show",
            "Accept",
            "LoginSignup-Show",
            "LoginSignup-Skip",
            "Skip",
            "Hide",
            "Show",
            "Save",
            "Skip",
            "Hide"
    };

    //Apphud
    public static String APP_HUD_PAYWALL_ID = "paywall_test_android";

    /**
     * Builds a new instance on every call, even if one exists, and overwrites the shared field.
     */
    public static QualeBexAnalytics createInstance(Context context){
        instance = new QualeBexAnalytics(context);
        return instance;
    }

    /**
     * Lazy accessor. The context is used only on the first call; later calls return the stored
     * instance and ignore their argument.
     */
    public static QualeBexAnalytics getInstance(Context context){
        if(instance == null){
            instance = new QualeBexAnalytics(context);
        }
        return instance;
    }

    /**
     * SOURCE retention, so this only lets lint check callers of categoryToString; at run time any
     * int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            CN_ANALYTICS_CAT_HOME_PAGE, CN_ANALYTICS_CAT_LIST,
            CN_ANALYTICS_CAT_NOTIFICATION, CN_ANALYTICS_CAT_MAP,
            CN_ANALYTICS_CAT_REPORT, CN_ANALYTICS_CAT_COMMENT,
            CN_ANALYTICS_CAT_USER,
            CN_ANALYTICS_CAT_APPLICATION, CN_ANALYTICS_CAT_RELATED,
            CN_ANALYTICS_CAT_NOTIFICATION_LIST, CN_ANALYTICS_CAT_PROFILE_LIKES,
            CN_ANALYTICS_CAT_ON_FEED, CN_ANALYTICS_CAT_PREFERENCES
    })
    public @interface AnalCatTypes {}

    /**
     * Same lint-only check for actionToString. The trailing comma after the last value is legal in
     * an annotation array.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            CN_ANALYTICS_ACTION_OPEN_NEWS,
            CN_ANALYTICS_ACTION_LOGIN_FACEBOOK,
            CN_ANALYTICS_ACTION_LOGOUT,
            CN_ANALYTICS_ACTION_SIGNUP_FACEBOOK,
            CN_ANALYTICS_ACTION_EDIT_PROFILE,
            CN_ANALYTICS_ACTION_NOTIF_ON,
            CN_ANALYTICS_ACTION_NOTIF_OFF,
            CN_ANALYTICS_ACTION_HOME_SCROLL,
            CN_ANALYTICS_ACTION_LOGIN_USER_PASS,
            CN_ANALYTICS_ACTION_FIRST_NOTIF_ON,
            CN_ANALYTICS_ACTION_FIRST_NOTIF_OFF,
            CN_ANALYTICS_ACTION_FACEBOOK_CONNECT,
            CN_ANALYTICS_ACTION_SEND_REPORT,
            CN_ANALYTICS_ACTION_FIRST_RUN,
            CN_ANALYTICS_ACTION_RUN,
            CN_ANALYTICS_ACTION_ONB_SHOW,
            CN_ANALYTICS_ACTION_ONB_ACCEPT,
            CN_ANALYTICS_ACTION_ONB_LOGINSHOW,
            CN_ANALYTICS_ACTION_ONB_LOGINSKIP,
            CN_ANALYTICS_ACTION_ONB_SKIP,
            CN_ANALYTICS_ACTION_ONB_HIDE,
            CN_ANALYTICS_ACTION_PREFS_SHOW,
            CN_ANALYTICS_ACTION_PREFS_SAVE,
            CN_ANALYTICS_ACTION_PREFS_SKIP,
            CN_ANALYTICS_ACTION_PREFS_HIDE,
    })
    public @interface AnalActionTypes {}


    /**
     * Reads consent at construction time only, so a consent change later takes effect only after a
     * new instance is built through createInstance.
     */
    public QualeBexAnalytics(final Context context){
        // Everything below runs only with purpose 1 enabled; otherwise firebaseAnalytics stays
        // null. The session is read by every tracking method, consent or not.
        session = QualeBexSession.getInstance(context);
        // comScore is registered and started before Firebase is fetched. The consent map, push
        // property and Flurry user properties below all depend on this branch.
        if(GartetroCMP.isPurposeEnabled(1)) {
            PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder()
                    .publisherId("YOUR_PUBLISHER_ID")
                    .build();
            Analytics.getConfiguration().addClient(publisherConfiguration);
            Analytics.start(context);
            Log.d("QualeBexAnalytics", "Comscore started: " + Analytics.getVersion());
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Log.d("QualeBexAnalytics", "Firebase analytics started");
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentUpdates = new EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(FirebaseAnalytics.ConsentType.class);
            // Purpose 4 switches analytics storage, ad storage, the allow_personalized_ads
            // property and collection all together. Both branches fill the map with the same two
            // keys, only with opposite status.
            if (!GartetroCMP.isPurposeEnabled(4)) {
                consentUpdates.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
                consentUpdates.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
                this.firebaseAnalytics.setUserProperty("allow_personalized_ads", "false");
                this.firebaseAnalytics.setAnalyticsCollectionEnabled(false);

            } else {
                consentUpdates.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
                consentUpdates.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
                this.firebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
                this.firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            }
            Log.d("QualeBexAnalytics","Firebase consents: " + consentUpdates);
            // Applied after collection is toggled, so Firebase receives both the enable flag and
            // the per-type consent from this one pass.
            this.firebaseAnalytics.setConsent(consentUpdates);
            // Records the current push setting as a Flurry user property through
            // setPushEnabledProperty, which checks purpose 1 again.
            boolean pushEnabled = PushNotificationCtrl.isEnabled(context);
            setPushEnabledProperty(pushEnabled);
            // The Flurry user id is set only when the session user and its id are both non-null.
            // The loggedUser property is still written as "true" even without an id.
            if(session.isLoggedIn()) {
                UserModel user = session.getUser();
                if(null != user && null != user.getId()) {
                    FlurryAgent.setUserId(user.getId());
                }
                trackSubscribedProperties("loggedUser", "true");
            } else {
                trackSubscribedProperties("loggedUser", "false");
            }
            // Sends the Apphud user id as a Flurry user property. It runs whether or not the user
            // is logged in.
            trackSubscribedProperties("appHudUserID",Apphud.INSTANCE.userId());
        } else {
            Log.d("QualeBexAnalytics", "Consent denied");
        }
    }

    /**
     * Builds a label from the name parts and skips null or empty ones. For example, first "Anna"
     * and last "Rossi" give "Anna Rossi", first "Anna" with last "" gives "Anna", and a null model
     * gives "".
     */
    public final String userDisplayName(UserModel userModel){
        if(userModel != null) {
            if(userModel.getFirstName() != null && userModel.getLastName() != null &&
                    !userModel.getFirstName().isEmpty() && !userModel.getLastName().isEmpty()){
                return String.format("%s %s", userModel.getFirstName(), userModel.getLastName());
            }else if(userModel.getFirstName() != null && !userModel.getFirstName().isEmpty()){
                return userModel.getFirstName();
            }else if(userModel.getLastName() != null && !userModel.getLastName().isEmpty()){
                return userModel.getLastName();
            }
        }
        return "";
    }

    /**
     * Logs straight to Flurry with no consent check. The third argument true makes it a timed
     * Flurry event. Null arguments are stored as null map values.
     */
    public void  trackValuePropositionViewed(String productSKU, String promoArray, String designVariant, String contentId, String contentName){
        Map<String,String> params = new HashMap<>();
        params.put("productSKU",productSKU);
        params.put("promoArray",promoArray);
        params.put("designVariant",designVariant);
        params.put("contentId",contentId);
        params.put("contentName",contentName);
        params.put("logged",session.isLoggedIn()?"yes":"no");

        Log.d("QualeBexAnalytics", String.format("%s %s", "TRACK_VALUE_PROPOSITION", params));
        FlurryAgent.logEvent("plusValuePropositionViewed", params, true);
    }

    /**
     * Overload for the attempt itself, carrying the promo array. It sends the same Flurry event
     * name as the result overload below, so reports tell the two apart only by which keys are
     * present.
     */
    public void trackPlusPurchaseAttempt(String subscriptionSKU, String promoArray ,boolean isAnnualSubscription, boolean isMonthlySubscription){
        Map<String,String> params = new HashMap<>();
        params.put("subscriptionSKU",subscriptionSKU);
        params.put("promoArray",promoArray);
        params.put("isAnnualSubscription",String.valueOf(isAnnualSubscription));
        params.put("isMonthlySubscription",String.valueOf(isMonthlySubscription));
        params.put("logged",session.isLoggedIn()?"yes":"no");

        Log.d("QualeBexAnalytics", String.format("%s %s", "TRACK_PURCHASE_ATTEMPT", params));
        FlurryAgent.logEvent("plusPurchaseAttempt", params);
    }

    /**
     * Result variant: it carries a result string instead of promoArray. Like the other purchase
     * event, it has no consent check.
     */
    public void trackPlusPurchaseAttempt(String subscriptionSKU, boolean isAnnualSubscription, boolean isMonthlySubscription, String result){
        Map<String,String> params = new HashMap<>();
        params.put("subscriptionSKU",subscriptionSKU);
        params.put("isAnnualSubscription",String.valueOf(isAnnualSubscription));
        params.put("isMonthlySubscription",String.valueOf(isMonthlySubscription));
        params.put("result",result);
        params.put("logged",session.isLoggedIn()?"yes":"no");

        Log.d("QualeBexAnalytics", String.format("%s %s", "TRACK_PURCHASE_ATTEMPT", params));
        FlurryAgent.logEvent("plusPurchaseAttempt", params);
    }

    /**
     * Plain array lookup. A code outside 0–12 throws ArrayIndexOutOfBoundsException, because the
     * IntDef does not check anything at run time.
     */
    public String categoryToString(@AnalCatTypes int catVal){
        return categoryNames[catVal];
    }

    /**
     * Same lookup for actions. Valid codes are 0–24.
     */
    public String actionToString(@AnalActionTypes int actionVal){
        return actionNames[actionVal];
    }

    /**
     * Flurry stores the flag as a string, so true becomes "1" and false becomes "0". It is written
     * only under purpose 1.
     */
    public final void setPushEnabledProperty(boolean pushEnabled){
        String mPushEnabledValue = pushEnabled ? "1" : "0";
        if(GartetroCMP.isPurposeEnabled(1)) {
            Log.d("QualeBexAnalytics", "key: " + "PUSH_ENABLED" + ", value: " + mPushEnabledValue);
            FlurryAgent.UserProperties.set("PUSH_ENABLED", mPushEnabledValue);
        }
    }

    /**
     * Needs both purposes 1 and 4. The value is turned into a string, so -1 becomes "-1". Because
     * params is a HashMap, the call picks the Flurry map overload, not the Firebase Bundle one.
     */
    public void sendEvent(String category, @NonNull String action, @NonNull String label, long value){
        if (GartetroCMP.isPurposeEnabled(1) && GartetroCMP.isPurposeEnabled(4)) {
            Log.d("QualeBexAnalytics", "category: " + category + ", action: " + action);
            HashMap<String, String> params = new HashMap<>();
            params.put("action", action);
            params.put("label", label);
            params.put("value", value + "");
            params.put("logged", session.isLoggedIn() ? "yes" : "no");
            sendEvent(category, params);
        }
    }

    /**
     * The only sendEvent path to Firebase. It is dropped when purpose 1 is off or Firebase was
     * never started.
     */
    public void sendEvent(String category, Bundle params){
        if(GartetroCMP.isPurposeEnabled(1)) {
            if(firebaseAnalytics != null){
                firebaseAnalytics.logEvent(category, params);
            }
        }
    }

    /**
     * Sends to Flurry with no consent check. Consent is enforced only by the callers that reach
     * it.
     */
    public void sendEvent(String category, HashMap<String,String> params){
        FlurryAgent.logEvent(category,params);
    }

    /**
     * Sets a Flurry user property, but only under purpose 1. The constructor uses it for
     * loggedUser and appHudUserID.
     */
    public void trackSubscribedProperties(String key, String value){
        if(GartetroCMP.isPurposeEnabled(1)) {
            Log.d("QualeBexAnalytics", "key: " + key + ", value: " + value);
            FlurryAgent.UserProperties.set(key, value);
        }
    }

    /**
     * Delegates unchanged to the four-argument sendEvent, so it has the same consent rules and the
     * same Flurry destination.
     */
    public void sendEventAndStartSession(String category, @NonNull String action, @NonNull String label, long value){
        sendEvent(category, action, label, value);
    }

    //Track Logged-In With Facebook
    public void trackUserLoggedInWithFacebook(@NonNull UserModel userModel){
        // Identity is set only with both purposes on. The Firebase user id and Flurry id come from
        // the session user, not from userModel, and the LOGGED_IN property is written as "true" or
        // "false".
        if(GartetroCMP.isPurposeEnabled(1) && GartetroCMP.isPurposeEnabled(4)) {
            if (session != null) {
                if (session.isLoggedIn() && firebaseAnalytics != null) {
                    this.firebaseAnalytics.setUserId(session.getUser().getId());
                }
                if (firebaseAnalytics != null)
                    this.firebaseAnalytics.setUserProperty("LOGGED_IN", String.valueOf(session.isLoggedIn()));
                if (session.isLoggedIn()) {
                    FlurryAgent.setUserId(session.getUser().getId());
                }
            }
        }
        // The login event is sent whenever the id is non-null. The id must parse as a decimal
        // long, or Long.parseLong throws NumberFormatException; a numeric id such as "1024"
        // becomes the value 1024.
        if(userModel.getId() != null) {
            sendEventAndStartSession(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_LOGIN_FACEBOOK), userDisplayName(userModel), Long.parseLong(userModel.getId()));
        }
    }

    //Track Logged-In With User&Pass
    public void trackUserLoggedInWithUserPass(@NonNull UserModel userModel){
        // Same identity steps as the Facebook login, taken from the session user and gated on
        // purposes 1 and 4.
        if(GartetroCMP.isPurposeEnabled(1) && GartetroCMP.isPurposeEnabled(4)) {
            if (session != null) {
                if (session.isLoggedIn() && firebaseAnalytics != null) {
                    this.firebaseAnalytics.setUserId(session.getUser().getId());
                }
                if (firebaseAnalytics != null)
                    this.firebaseAnalytics.setUserProperty("LOGGED_IN", String.valueOf(session.isLoggedIn()));
                if (session.isLoggedIn()) {
                    FlurryAgent.setUserId(session.getUser().getId());
                }
            }
        }
        // Differs from the Facebook variant only in the action, "Login UserPass". The id must also
        // be a numeric string here.
        if(userModel.getId() != null) {
            sendEventAndStartSession(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_LOGIN_USER_PASS), userDisplayName(userModel), Long.parseLong(userModel.getId()));
        }
    }

    //Track Log Out
    public void trackUserLoggedOut(@NonNull UserModel userModel){
        // Logout sends an event only. It does not clear the Firebase or Flurry user id set at
        // login.
        if(userModel.getId() != null) {
            sendEventAndStartSession(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_LOGOUT), userDisplayName(userModel), Long.parseLong(userModel.getId()));
        }
    }

    //Track Push Notification Enable
    public void trackUserNotificationEnabled(@NonNull UserModel userModel, boolean enableNotif){
        // Sends "Notification On" or "Notification Off" with the user id as value. The push
        // property below is updated even when the id is null.
        if(userModel.getId() != null) {
            sendEvent(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(enableNotif ? CN_ANALYTICS_ACTION_NOTIF_ON : CN_ANALYTICS_ACTION_NOTIF_OFF), userDisplayName(userModel), Long.parseLong(userModel.getId()));
        }
        setPushEnabledProperty(enableNotif);
    }

    //Track User
    public void trackUserRegisteredWithFacebook(Activity activity,@NonNull UserModel userModel){
        // Logs the "Signup Facebook" screen first, then the event. Here the id is parsed without a
        // null check, so it must be present and numeric.
        trackScreen(activity,"Signup Facebook");
        sendEvent(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_SIGNUP_FACEBOOK), userDisplayName(userModel), Long.parseLong(userModel.getId()));
    }

    //Track Content
    public void trackContentOpened(Activity activity, @AnalCatTypes int cat, ContentDetails contentDetails){
        // The label is the content's web page URL and the value is the content id parsed as a
        // long. The cat argument picks the event name, for example CN_ANALYTICS_CAT_RELATED gives
        // "Related".
        trackScreen(activity,"Article");
        sendEvent(categoryToString(cat), actionToString(CN_ANALYTICS_ACTION_OPEN_NEWS), contentDetails.getWebPageURl(), Long.parseLong(contentDetails.getId()));
    }

    //Track Scroll Home
    public void trackHomeScrolled(@NonNull UserModel userModel, int height){
        // Uses the scroll height as the event value, so a height of 1200 is sent as "1200".
        sendEvent(categoryToString(CN_ANALYTICS_CAT_HOME_PAGE), actionToString(CN_ANALYTICS_ACTION_HOME_SCROLL), userDisplayName(userModel), height);
    }

    /**
     * Uses an empty label and -1 as "no value"; the app-open and preferences events below do the
     * same.
     */
    public void trackReportCreated(){
        sendEvent(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_SEND_REPORT), "", -1);
    }

    /**
     * Picks "First Run" or "Run" under the "Application" category. Both send label "" and value
     * -1.
     */
    public void trackApplicationOpened(boolean firstRun){
        if(firstRun){
            sendEvent(categoryToString(CN_ANALYTICS_CAT_APPLICATION), actionToString(CN_ANALYTICS_ACTION_FIRST_RUN), "", -1);
        }else{
            sendEvent(categoryToString(CN_ANALYTICS_CAT_APPLICATION), actionToString(CN_ANALYTICS_ACTION_RUN), "", -1);
        }
    }

    /**
     * Uses Flurry's standard content-viewed event. isPremium is true only when the session has
     * premium entitlements with a non-null premium content entry. The content type is the enum
     * constant name returned by getModel().
     */
    public void trackContentViewed(ContentDetails content){
        FlurryEvent.Params params = new FlurryEvent.Params();
        params.putString(FlurryEvent.Param.CONTENT_ID, content.getId());
        params.putString(FlurryEvent.Param.CONTENT_TYPE, content.getModel().name());
        params.putString(FlurryEvent.Param.CONTENT_NAME, content.getTitle());
        params.putBoolean("isPremium", session != null && session.getPremiumEntitlements() != null && session.getPremiumEntitlements().getPremiumContent() != null);
        params.putBoolean("logged", session.isLoggedIn());
        Log.d("QualeBexAnalytics", String.format("%s %s", "TRACK_CONTENT_VIEWED", params));
        FlurryAgent.logEvent(FlurryEvent.CONTENT_VIEWED, params);
    }

    /**
     * true maps to "Save" and false to "Show". This method never sends the preferences "Skip" or
     * "Hide" actions.
     */
    public void trackPreferences(boolean noSkip){
        sendEvent(categoryToString(CN_ANALYTICS_CAT_PREFERENCES), actionToString(noSkip ? CN_ANALYTICS_ACTION_PREFS_SAVE : CN_ANALYTICS_ACTION_PREFS_SHOW), "", -1);
    }

    /**
     * A dismiss sends "Hide" with value -1. Otherwise it sends "Skip" with the flags int as the
     * value, so flags 3 is sent as "3".
     */
    public void trackPreferencesSkip(int flags, boolean dismiss){
        if (dismiss) {
            sendEvent(categoryToString(CN_ANALYTICS_CAT_PREFERENCES), actionToString(CN_ANALYTICS_ACTION_PREFS_HIDE), "", -1);
        } else {
            sendEvent(categoryToString(CN_ANALYTICS_CAT_PREFERENCES), actionToString(CN_ANALYTICS_ACTION_PREFS_SKIP), "", flags);
        }
    }

    /**
     * Both numbers are sent as strings. Under purpose 1 only the Flurry event "AD" is written.
     */
    public void  trackAdvTime(long value, String variable, int label){
        if(GartetroCMP.isPurposeEnabled(1)) {
            Map<String,String> params = new HashMap<>();
            params.put("value", value+"");
            params.put("variable", variable);
            params.put("label", label+"");
            params.put("logged",session.isLoggedIn()?"yes":"no");
            FlurryAgent.logEvent("AD", params);
        }
    }

    /**
     * Under purpose 1 a single screen is reported to all three services: a comScore view with the
     * logged flag, a Firebase screen_view with the name and the activity's simple class name, and
     * a Flurry event named "Screen " plus the name, for example "Screen Article".
     */
    public void trackScreen(Activity activity, String screenName){
        if(GartetroCMP.isPurposeEnabled(1)) {
            Map<String,String> params = new HashMap<>();
            params.put("logged",session.isLoggedIn()?"yes":"no");
            Analytics.notifyViewEvent(params);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
            if(firebaseAnalytics != null){
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            }
            FlurryAgent.logEvent("Screen " + screenName, params);
        }
    }

    //No-params flurry events
    public void trackPrivacyPromptDisplayed(){
        // Sends the Flurry standard privacy event with empty params. There is no consent check, so
        // it is sent even before the user opts in.
        Log.d("QualeBexAnalytics", "TRACK_PRIVACY_PROMPT_DISPLAYED");
        FlurryAgent.logEvent(FlurryEvent.PRIVACY_PROMPT_DISPLAYED, new FlurryEvent.Params());
    }

    public void trackPrivacyOptIn(){
        // Same empty-params pattern for the opt-in event.
        Log.d("QualeBexAnalytics", "TRACK_PRIVACY_OPT_IN");
        FlurryAgent.logEvent(FlurryEvent.PRIVACY_OPT_IN, new FlurryEvent.Params());
    }

    public void trackPrivacyOptOut(){
        // Same pattern for the opt-out event. It is sent whatever the current consent state is.
        Log.d("QualeBexAnalytics", "TRACK_PRIVACY_OPT_OUT");
        FlurryAgent.logEvent(FlurryEvent.PRIVACY_OPT_OUT, new FlurryEvent.Params());
    }

    /**
     * Mixes Flurry's standard param keys with custom keys for the monthly flag and the SKU. The
     * log prints the entry set of the params, since that is where FlurryEvent.Params keeps its
     * values.
     */
    public void trackSubscriptionStarted(String subscriptionSKU, double price, boolean isAnnualSubscription, boolean isMonthlySubscription,String currencyType){
        FlurryEvent.Params params = new FlurryEvent.Params();
        params.putDouble(FlurryEvent.Param.PRICE, price);
        params.putBoolean(FlurryEvent.Param.IS_ANNUAL_SUBSCRIPTION, isAnnualSubscription);
        params.putBoolean("isMonthlySubscription",isMonthlySubscription);
        params.putString(FlurryEvent.Param.CURRENCY_TYPE,currencyType);
        params.putString("subscriptionSKU",subscriptionSKU);
        params.putBoolean("logged",session.isLoggedIn());

        Log.d("QualeBexAnalytics", String.format("%s %s", "TRACK_SUBSCRIPTION_STARTED", params.getParams().entrySet()));
        FlurryAgent.logEvent(FlurryEvent.SUBSCRIPTION_STARTED, params);
    }

    /**
     * Mirrors the started event without the price. It is logged straight to Flurry with no consent
     * check.
     */
    public void trackSubscriptionEnded(String subscriptionSKU, boolean isAnnualSubscription, boolean isMonthlySubscription,String currencyType){
        FlurryEvent.Params params = new FlurryEvent.Params();
        params.putBoolean(FlurryEvent.Param.IS_ANNUAL_SUBSCRIPTION, isAnnualSubscription);
        params.putBoolean("isMonthlySubscription",isMonthlySubscription);
        params.putString(FlurryEvent.Param.CURRENCY_TYPE,currencyType);
        params.putString("subscriptionSKU",subscriptionSKU);
        params.putBoolean("logged",session.isLoggedIn());
        Log.d("QualeBexAnalytics", String.format("%s %s", "TRACK_SUBSCRIPTION_ENDED", params.getParams().entrySet()));
        FlurryAgent.logEvent(FlurryEvent.SUBSCRIPTION_ENDED, params);
    }
}
