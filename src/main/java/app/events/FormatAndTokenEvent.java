/*
 * Handles completion of a task that yields a push token. On success it logs the token and asks the
 * REST controller to enable notifications with the previous and the new token; on failure it
 * reports an error to the waiting response. The three fields hold the controller, the response
 * callback and the last token, in that order.
 */
package app.events;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;

public final class FormatAndTokenEvent implements OnCompleteListener {

    public final Object first;
    public final Object second;
    public final Object third;

    public FormatAndTokenEvent(Object event, Object eventTime, Object decoderReuseEvaluation) {
        first = event;
        second = eventTime;
        third = decoderReuseEvaluation;
    }

    @Override
    public void onComplete(Task task) {
        final PushNotificationCtrl ctrl  = (PushNotificationCtrl) first;
        final CoreController.ParsedResponse response = (CoreController.ParsedResponse) second;
        final String lastToken = (String) third;

        if (task.isSuccessful()) {
            final String token = (String) task.getResult();
            Log.d("FCM", "TOKEN: " + token);

            // Assumes the controller's rest member is an APICtrl, or the cast fails.
            APICtrl apiCtrl = (APICtrl) ctrl.rest;

            // The same response object is passed as both constructor arguments of the callback.
            apiCtrl.enableNotifications(lastToken, token, new notifications.EnableNotificationsCallback(response, response));

        } else {
            try {
                // Reading the result of an unsuccessful task can throw, and any exception here
                // falls back to a fixed error code.
                response.onError((String) task.getResult());
            } catch (Exception e) {
                response.onError("MISSING_INSTANCEID_SERVICE");
            }
        }
    }

}
