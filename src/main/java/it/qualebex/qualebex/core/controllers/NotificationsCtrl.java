/*
 * Keeps an unread push-notification counter in shared preferences under UNREAD_NOTIFICATIONS. Each
 * received push adds one, the count can be read back through a callback, and a reset sets it to
 * zero.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

/**
 * Counts the push notifications received since the notifications were last read.
 */
public class NotificationsCtrl extends UICtrl {

    public static final String UNREAD_NOTIFICATIONS = "UNREAD_NOTIFICATIONS";

    public NotificationsCtrl(VolleyUi ui) {
        super(ui);
    }

    public static void onPushNotificationReceived(Context context) {
        PreferencesCtrl preferences = new PreferencesCtrl(context);
        // A missing key counts as 0, so the first push stores 1.
        int unread = preferences.getSharedPreferences().getInt(UNREAD_NOTIFICATIONS, 0);
        preferences.getEditor().putInt(UNREAD_NOTIFICATIONS, unread + 1).apply();
    }

    public void haveUnreadNotifications(CoreController.ParsedResponse<Integer> callback) {
        // The callback is called at once with the stored count, or 0 when nothing was stored.
        callback.onSuccess(new PreferencesCtrl(getView().getContext()).getSharedPreferences().getInt(UNREAD_NOTIFICATIONS, 0));
    }

    /**
     * The notifications were read: none is left to count.
     */
    public void resetUnreadNotifications() {
        new PreferencesCtrl(getView().getContext()).getEditor().putInt(UNREAD_NOTIFICATIONS, 0).apply();
    }
}
