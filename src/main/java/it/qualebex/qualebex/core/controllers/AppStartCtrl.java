/*
 * Runs the app start-up call. It first obtains a token through getToken. Only then does it send
 * the start request with the device SDK level, a fixed app version and package name, and the
 * device id, and an AppStartListener handles the reply. A token failure goes straight to the
 * caller's onError, and the start request is not sent.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.os.Build;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class AppStartCtrl extends UICtrl {
    public static final String UNSUPPORTED_VERSION = "UNSUPPORTED_VERSION";
    public static final String WARNING = "WARNING";

    public final Context context;

    public AppStartCtrl(VolleyUi ui) {
        super(ui);
        this.context = ui.getContext();
    }

    public void start(final CoreController.ParsedResponse<String> callback) {
        final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        // The SDK level and the device id are read before the asynchronous token request, so the
        // inner callback uses these captured values.
        final String deviceId = GuestSessionCtrl.getDeviceId(this.context);

        final CoreController.ParsedResponse<String> tokenCallback = new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                ((APICtrl) rest).getStart(token,
                        sdkVersion, "7.0.5", deviceId, "it.qualebex.milanotoday",
                        new AppStartListener(this, callback));
            }

            // A failed token lookup passes the error to the caller's callback.
            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        };

        this.getToken(tokenCallback);
    }
}
