/*
 * Parses the start call's text reply as JSON and reports through callback: the description text as
 * an error when success is missing or false, and the code string otherwise.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the version status from the start call's reply code: AppStartCtrl.UNSUPPORTED_VERSION,
 * AppStartCtrl.WARNING, or any other code when the version is fine.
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
        // Text that is not valid JSON throws JSONException here, which CoreResponseListener turns
        // into a ParseError and then into an error text on callback.
        JSONObject jsonObject = new JSONObject((String) result);
        if (!jsonObject.optBoolean("success")) {
            callback.onError(jsonObject.optString("description"));
            return;
        }
        callback.onSuccess(jsonObject.optString("code"));
    }
}
