/*
 * Handles the result of sending the push notifications token. On success it asks the service's
 * notification controller to enable notifications if needed, and that second result goes only to
 * the log; on error it logs the message.
 */
package app.billing;

import android.util.Log;

import it.qualebex.qualebex.service.PushNotificationsSendingTokenService;
import it.qualebex.network.CoreController;

public final class NotificationsTokenResponseListener implements CoreController.ParsedResponse<Void> {

  public final PushNotificationsSendingTokenService service;

  public NotificationsTokenResponseListener(PushNotificationsSendingTokenService service) {
    this.service = service;
  }

  @Override
  public final void onSuccess(Void result) {
    service.notificationCtrl.enableNotificationsIfNeeded(new LoggingResponseListener());
  }

  @Override
  public final void onError(String errorMessage) {
    Log.e(NotificationsTokenResponseListener.class.getSimpleName(), errorMessage);
  }

}
