/*
 * Keeps the device's push-notification opt-in as a boolean in shared preferences. Enable and
 * disable requests store or check that flag first. Those requests, the preference fetch and the
 * global toggle then ask Firebase Messaging for the registration token. Each hands the completed
 * task to a listener class built with this controller, the caller's listener and a token. Per-zone
 * preferences sit in notificationPreferences, read by zone name. Newsletter opt-in is read and
 * written directly through APICtrl with the value from getToken().
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import app.events.FormatAndTokenEvent;
import preferencefetch.FetchPreferencesListener;
import notificationdisable.DisableNotificationsListener;
import notificationtasks.ConditionalDisableListener;
import notificationtasks.GlobalNotificationsListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationCtrl extends UICtrl {

    /**
     * Keyed by zone name. A zone with no entry counts as disabled, and "global" is the entry the
     * global toggle updates.
     */
    public final HashMap<String, NotificationPreference> notificationPreferences = new HashMap<>();

    public final PreferencesCtrl preferences;

    /**
     * A static form for callers without a controller. It reads the same key as the instance
     * isEnabled(), with false when nothing was saved.
     */
    public static boolean isEnabled(Context context) {

        PreferencesCtrl prefs = new PreferencesCtrl(context);
        return prefs.getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLED", false);
    }

    public PushNotificationCtrl(VolleyUi view) {
        super(view);

        preferences = new PreferencesCtrl(view);
    }

    public final void saveNotificationsEnabled(boolean enabled) {
        preferences
                .getEditor()
                .putBoolean("NOTIFICATIONS_ENABLED", enabled)
                .commit();
    }

    public boolean isEnabled() {
        return preferences.getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLED", false);
    }

    /**
     * The flag is saved off before any network step, so a later failure still leaves notifications
     * marked disabled locally.
     */
    public void disableNotifications(final CoreController.ParsedResponse<Void> listener) {

        saveNotificationsEnabled(false);
        // On success the overload below runs with the no-argument getToken(); on failure the
        // caller receives the description.
        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {

                disableNotifications(getToken(), listener);
            }

            @Override
            public void onError(String description) {

                listener.onError(description);
            }
        });
    }

    public void disableNotifications(String token, final CoreController.ParsedResponse<Void> listener) {

        saveNotificationsEnabled(false);
        // The Firebase registration token is fetched asynchronously. DisableNotificationsListener
        // receives the task with this controller, the caller's listener and the given token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new DisableNotificationsListener(this, listener, token));
    }

    public void disableNotificationsIfNeeded(final String token, final CoreController.ParsedResponse<Void> listener) {

        // When notifications are already disabled locally, the caller hears success at once and no
        // Firebase call is made.
        if (!isEnabled()) {
            listener.onSuccess(null);
        } else {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new ConditionalDisableListener(this, listener, token));
        }
    }

    public void enableNotifications(final CoreController.ParsedResponse<Void> listener) {

        // The flag is saved on before the token lookup, so it reads true even if the remote step
        // fails.
        saveNotificationsEnabled(true);
        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {

                enableNotifications(getToken(), listener);
            }

            @Override
            public void onError(String description) {

                listener.onError(description);
            }
        });
    }

    public void enableNotifications(String token, final CoreController.ParsedResponse<Void> listener) {

        saveNotificationsEnabled(true);
        // FormatAndTokenEvent receives the completed Firebase task along with this controller, the
        // listener and the given token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new FormatAndTokenEvent(this, listener, token));
    }

    public void enableNotificationsIfNeeded(final CoreController.ParsedResponse<Void> listener) {
        // Only a stored opt-in triggers registration; otherwise success is reported without any
        // request.
        if (!isEnabled()) {
            listener.onSuccess(null);
        } else {
            enableNotifications(listener);
        }
    }

    /**
     * getToken(callback) must succeed first. FetchPreferencesListener then handles the Firebase
     * result.
     */
    public void fetchNotificationPreferences(final CoreController.ParsedResponse<Void> listener) {

        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {

                fetchNotificationPreferences(getToken(), listener);
            }

            @Override
            public void onError(String description) {

                listener.onError(description);
            }
        });
    }

    public void fetchNotificationPreferences(String token, final CoreController.ParsedResponse<Void> listener) {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new FetchPreferencesListener(this, listener, token));
    }

    public void enableGlobalNotifications(final boolean enabled, final CoreController.ParsedResponse<Void> listener) {

        // The local map changes before any request, so isGlobalEnabled() shows the new value at
        // once, whatever the server later answers. With no "global" entry, nothing is stored
        // locally.
        NotificationPreference preference = notificationPreferences.get("global");
        if (preference != null) {
            preference.setDisabled(!enabled);
        }

        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String acsToken) {

                String token = getToken();
                NotificationPreference preference = notificationPreferences.get("global");
                if (preference != null) {
                    preference.setDisabled(!enabled);
                }

                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new GlobalNotificationsListener(PushNotificationCtrl.this,
                                listener, token, enabled));
            }

            @Override
            public void onError(String description) {

                listener.onError(description);
            }
        });
    }

    /**
     * A missing zone means false, so before any entry is added every zone, global included, reads
     * as disabled.
     */
    public boolean isNotificationPreferenceEnabled(String zone) {

        NotificationPreference preference = notificationPreferences.get(zone);
        return preference != null && !preference.isDisabled();
    }

    public boolean isGlobalEnabled() {

        return isNotificationPreferenceEnabled("global");
    }

    public void getNewsLetter(final CoreController.ParsedResponse<Boolean> listener) {

        ((APICtrl) rest).getNewsLetter(getToken(), new CoreResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject object = (JSONObject) response;
                Log.d("PushNotificationCtrl", object.toString());
                if (object.optBoolean("success")) {
                    JSONObject data = object.optJSONObject("response");
                    // A successful reply with no "response" object leaves the listener without any
                    // callback.
                    if (data != null)
                        listener.onSuccess(data.optBoolean("newsletter"));
                } else {
                    listener.onError(object.optString("description"));
                }

            }

            @Override
            public void onError(VolleyError error) {
                // A VolleyError without a message falls back to the localized error_loading
                // string.
                if (error.getMessage() == null)
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                else
                    listener.onError(error.getMessage());
            }
        });
    }

    public void setNewsLetter(int newsletter, final CoreController.ParsedResponse<String> listener) {

        HashMap<String, String> param = new HashMap<>();
        // The int is sent as its decimal string under the "newsletter" key.
        param.put("newsletter", String.valueOf(newsletter));
        ((APICtrl) rest).setNewsLetter(getToken(), param, new CoreResponseListener() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                // This reply arrives as text and is parsed here, whereas getNewsLetter receives a
                // JSONObject; malformed text throws JSONException.
                Log.d("setNewsLetter", (String) response);
                JSONObject object = new JSONObject((String) response);
                if (object.optBoolean("success")) {
                    // The literal "success" is delivered, not the server's description.
                    listener.onSuccess("success");
                } else {
                    listener.onError(object.optString("description"));
                }

            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() == null)
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                else
                    listener.onError(error.getMessage());
            }
        });
    }

}
