/*
 * Finishes a push-token request. On success, the device token from the task goes to the server's
 * disable call along with the token given at construction. EnableNotificationsCallback reads the
 * JSON reply and also takes request failures. If the token task failed, the listener gets
 * MISSING_INSTANCEID_SERVICE and no request is made.
 */
package notificationdisable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

import notifications.EnableNotificationsCallback;

/**
 * Once Firebase has given this device's push token, asks the server to stop sending to it.
 */
public final class DisableNotificationsListener implements OnCompleteListener<String> {

    public final PushNotificationCtrl ctrl;
    public final CoreController.ParsedResponse<Void> listener;
    public final String token;

    public DisableNotificationsListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> listener, String token) {
        this.ctrl = ctrl;
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        // The listener is passed as both the error receiver and the result receiver, so a failed
        // request and the server's answer both reach it.
        if (task.isSuccessful()) {
            ((APICtrl) ctrl.rest).disableNotifications(token, task.getResult(), new EnableNotificationsCallback(listener, listener));
        } else {
            listener.onError("MISSING_INSTANCEID_SERVICE");
        }
    }
}
