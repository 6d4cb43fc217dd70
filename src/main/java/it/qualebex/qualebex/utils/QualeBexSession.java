package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataModels.PremiumEntitlements;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.uielements.VolleyUi;

import java.util.UUID;

import org.json.JSONException;

/**
 * The signed-in user, the guest token, the device id and the subscription flags, kept in the
 * app's preferences file (PreferencesCtrl), so they outlive the process. All state is in that
 * file, so any two instances agree.
 */
public class QualeBexSession {

    private static final String USER = "USER";
    private static final String GUEST_TOKEN = "GUEST_TOKEN";
    private static final String DEVICE_ID = "DEVICE_ID";
    /** Keys of the last sign-in's login value and type, written where the sign-in is stored. */
    public static final String LAST_USER = "LAST_USER";
    public static final String LAST_TYPE = "LAST_TYPE";
    private static final String RESTORE_SUBSCRIPTION = "RESTORE_SUBSCRIPTION";
    private static final String PAY_BILLING_SUBSCRIPTION = "PAY_BILLING_SUBSCRIPTION";
    private static final String SUBSCRIPTION_OFFER = "SUBSCRIPTION_OFFER";
    private static final String DMP = "DMP";
    private static final String PREMIUM_ENTITLEMENTS = "PREMIUM_ENTITLEMENTS";

    private static final Gson GSON = new Gson();

    public final PreferencesCtrl preferences;

    private QualeBexSession(Context context) {
        preferences = new PreferencesCtrl(context.getApplicationContext());
    }

    public static QualeBexSession getInstance(Context context) {
        return new QualeBexSession(context);
    }

    private SharedPreferences prefs() {
        return preferences.getSharedPreferences();
    }

    public boolean isLoggedIn() {
        return prefs().getString(USER, null) != null;
    }

    /**
     * The signed-in user, or null for a guest.
     */
    @Nullable
    public UserModel getUser() {
        String user = prefs().getString(USER, null);
        return user != null ? UserModel.fromJson(user) : null;
    }

    /**
     * Signs the user in, or stores the user's refreshed profile.
     */
    public void updateSessionDetails(VolleyUi ui, UserModel user, Context context) {
        preferences.getEditor().putString(USER, user.toJson()).apply();
    }

    /**
     * Signs the user out: the app goes on as a guest, with the guest token.
     */
    public void logout(Context context) {
        preferences.getEditor().remove(USER).apply();
    }

    /**
     * Stores the zone the server has assigned to the signed-in user.
     */
    public void setUserZoneReassigned(Context context, String zone) {
        UserModel user = getUser();
        if (user == null) return;
        try {
            user.json.put("zone", zone);
        } catch (JSONException e) {
            return;
        }
        preferences.getEditor().putString(USER, user.toJson()).apply();
    }

    /**
     * The guest token, or null before the first one is fetched.
     */
    @Nullable
    public String getGuestToken() {
        return prefs().getString(GUEST_TOKEN, null);
    }

    @Nullable
    public String getLocalGuestToken(VolleyUi ui) {
        return getGuestToken();
    }

    /**
     * Stores a new guest token.
     */
    public void refreshToken(String token, Context context) {
        preferences.getEditor().putString(GUEST_TOKEN, token).apply();
    }

    /**
     * A random id made on first use and kept from then on.
     */
    public String getDeviceId(Context context) {
        synchronized (QualeBexSession.class) {
            String deviceId = prefs().getString(DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                preferences.getEditor().putString(DEVICE_ID, deviceId).apply();
            }
            return deviceId;
        }
    }

    /**
     * The user's token is no longer accepted: signs the user out and opens the intro, from which
     * the user signs in again.
     */
    public void showIntroFragment(Context context) {
        preferences.getEditor().remove(USER).apply();
        Intent intro = new Intent().setClassName(context, "it.qualebex.qualebex.ui.activities.OnBoardingActivity");
        context.startActivity(intro.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * What the server last said the user is entitled to, or null when nothing is stored.
     */
    @Nullable
    public PremiumEntitlements getPremiumEntitlements() {
        String entitlements = prefs().getString(PREMIUM_ENTITLEMENTS, null);
        return entitlements != null ? GSON.fromJson(entitlements, PremiumEntitlements.class) : null;
    }

    public void setPremiumSubscription(PremiumEntitlements entitlements, Context context) {
        preferences.getEditor().putString(PREMIUM_ENTITLEMENTS, GSON.toJson(entitlements)).apply();
    }

    public void removePremiumSubscription(Context context) {
        preferences.getEditor().remove(PREMIUM_ENTITLEMENTS).apply();
    }

    /**
     * The login value and type of the last sign-in, or "" before any.
     */
    public String getLastUser(Context context) {
        return prefs().getString(LAST_USER, "");
    }

    public String getLastType(Context context) {
        return prefs().getString(LAST_TYPE, "");
    }

    /**
     * Set while a purchase is to be restored after the user signs in.
     */
    public void setRestoreSubscription(boolean restore, Context context) {
        preferences.getEditor().putBoolean(RESTORE_SUBSCRIPTION, restore).apply();
    }

    public boolean isRestoreSubscription(Context context) {
        return prefs().getBoolean(RESTORE_SUBSCRIPTION, false);
    }

    /**
     * Whether the store reported an acknowledged subscription purchase on this device.
     */
    public void setPayBillingSubscription(boolean subscribed, Context context) {
        preferences.getEditor().putBoolean(PAY_BILLING_SUBSCRIPTION, subscribed).apply();
    }

    public boolean isPayBillingSubscription(Context context) {
        return prefs().getBoolean(PAY_BILLING_SUBSCRIPTION, false);
    }

    /**
     * The offer of the subscription being bought, or "" when none.
     */
    public void setSubscriptionOffer(Context context, String offer) {
        preferences.getEditor().putString(SUBSCRIPTION_OFFER, offer).apply();
    }

    public String getSubscriptionOffer(Context context) {
        return prefs().getString(SUBSCRIPTION_OFFER, "");
    }

    /**
     * The audience data the DMP page posts, sent along with ad requests; null when none.
     */
    public void saveDmp(String dmp, Context context) {
        preferences.getEditor().putString(DMP, dmp).apply();
    }

    @Nullable
    public String getDmp(Context context) {
        return prefs().getString(DMP, null);
    }

    public void deleteDmp(Context context) {
        preferences.getEditor().remove(DMP).apply();
    }
}
