package notificationtasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

import notifications.EnableNotificationsCallback;

/**
 * Token switch: once Firebase has the device's new push token, the server is told to stop
 * sending to the old one, with the session's token.
 */
public final class ConditionalDisableListener implements OnCompleteListener<String> {

    public final PushNotificationCtrl ctrl;
    public final CoreController.ParsedResponse<Void> listener;
    public final String oldPushToken;

    public ConditionalDisableListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> listener, String oldPushToken) {
        this.ctrl = ctrl;
        this.listener = listener;
        this.oldPushToken = oldPushToken;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (task.isSuccessful()) {
            ((APICtrl) ctrl.rest).disableNotifications(ctrl.getToken(), oldPushToken, new EnableNotificationsCallback(listener, listener));
        } else {
            listener.onError("MISSING_INSTANCEID_SERVICE");
        }
    }
}
