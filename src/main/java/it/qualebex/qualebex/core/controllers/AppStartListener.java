package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the version status from the start call's reply: AppStartCtrl.UNSUPPORTED_VERSION,
 * AppStartCtrl.WARNING, or any other status when the version is fine.
 */
public final class AppStartListener extends CoreDefaultErrorResponseListener {

    public final CoreController.ParsedResponse<String> source;
    public final CoreController.ParsedResponse<String> callback;

    public AppStartListener(final CoreController.ParsedResponse<String> source, final CoreController.ParsedResponse<String> callback) {
        super(callback);
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) result);
        JSONObject response = jsonObject.optJSONObject("response");
        if (!jsonObject.optBoolean("success") || response == null) {
            callback.onError(jsonObject.optString("description"));
            return;
        }
        callback.onSuccess(response.optString("status"));
    }
}
