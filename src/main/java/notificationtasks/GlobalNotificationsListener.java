/*
 * Finishes a push-token request, then sends a preference edit for the zone named "global". The
 * edit carries the constructor's token, the device token from the task and the enabled flag.
 * EnableNotificationsCallback turns the JSON reply into onSuccess(null) or into onError with the
 * server's description. A failed token task sends MISSING_INSTANCEID_SERVICE to the same listener
 * and sends nothing to the server.
 */
package notificationtasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

import notifications.EnableNotificationsCallback;

/**
 * Once Firebase has the device's push token, turns the "global" zone's notifications on or off
 * for it.
 */
public final class GlobalNotificationsListener implements OnCompleteListener<String> {

    public final PushNotificationCtrl ctrl;
    public final CoreController.ParsedResponse<Void> listener;
    public final String token;
    /**
     * Passed unchanged to the preference edit as the zone's new on/off state.
     */
    public final boolean enabled;

    public GlobalNotificationsListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> listener, String token, boolean enabled) {
        this.ctrl = ctrl;
        this.listener = listener;
        this.token = token;
        this.enabled = enabled;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (task.isSuccessful()) {
            ((APICtrl) ctrl.rest).editNotificationPreference(token, task.getResult(), "global", enabled, new EnableNotificationsCallback(listener, listener));
        } else {
            listener.onError("MISSING_INSTANCEID_SERVICE");
        }
    }
}
