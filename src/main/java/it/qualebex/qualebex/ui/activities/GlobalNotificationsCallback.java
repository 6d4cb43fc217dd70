/*
 * Handles the server's reply to the notifications screen's "today" switch. Either way it hides the
 * progress shown for the request through NotificationSettingsActivity.hideProgress, and a failure
 * also shows the server's message as a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.network.CoreController;

/**
 * Reply to the "today" zone switch.
 */
public final class GlobalNotificationsCallback implements CoreController.ParsedResponse<Void> {

    public final NotificationSettingsActivity activity;

    public GlobalNotificationsCallback(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        NotificationSettingsActivity.hideProgress(activity);
    }

    @Override
    public void onError(String error) {
        NotificationSettingsActivity.hideProgress(activity);
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }
}
