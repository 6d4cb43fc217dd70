/*
 * Logs the outcome of a response that carries no value: success at debug level, and the error
 * message at error level, both tagged with the class name.
 */
package app.billing;

import android.util.Log;

import it.qualebex.network.CoreController;

public final class LoggingResponseListener implements CoreController.ParsedResponse<Void> {

  @Override
  public final void onSuccess(Void aVoid) {
    Log.d(LoggingResponseListener.class.getSimpleName(), "success");
  }

  @Override
  public final void onError(String errorMessage) {
    Log.e(LoggingResponseListener.class.getSimpleName(), errorMessage);
  }

}
