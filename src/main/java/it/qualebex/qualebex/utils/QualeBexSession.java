package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.network.uielements.VolleyUi;

import java.util.UUID;

/**
 * The signed-in user, the guest token, the device id and the subscription flags, kept in the
 * app's preferences file (PreferencesCtrl), so they outlive the process. All state is in that
 * file, so any two instances agree.
 */
public class QualeBexSession {

    public static final String USER = "USER";
    public static final String GUEST_TOKEN = "GUEST_TOKEN";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String LAST_USER = "LAST_USER";
    public static final String LAST_TYPE = "LAST_TYPE";
    public static final String RESTORE_SUBSCRIPTION = "RESTORE_SUBSCRIPTION";
    public static final String PAY_BILLING_SUBSCRIPTION = "PAY_BILLING_SUBSCRIPTION";
    public static final String SUBSCRIPTION_OFFER = "SUBSCRIPTION_OFFER";
    public static final String DMP = "DMP";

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
