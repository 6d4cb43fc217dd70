package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.network.CoreController;

/**
 * Reply to the push switch: once on, the zone preferences are loaded; the rows follow the new
 * state either way.
 */
public final class NotificationsToggleCallback implements CoreController.ParsedResponse<Void> {

    public final NotificationSettingsActivity activity;
    public final boolean enabled;

    public NotificationsToggleCallback(NotificationSettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(Void result) {
        NotificationSettingsActivity.hideProgress(activity);
        if (enabled) {
            activity.loadNotificationPreferences();
        } else {
            activity.refreshSwitches();
        }
    }

    @Override
    public void onError(String error) {
        NotificationSettingsActivity.hideProgress(activity);
        activity.refreshSwitches();
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }
}
