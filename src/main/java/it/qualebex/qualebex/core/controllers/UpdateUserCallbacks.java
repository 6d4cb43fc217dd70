package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to a profile update, as text {success, description}: the description goes to the
 * success side when success is true, else to the error side.
 */
public class UpdateUserCallbacks extends CoreDefaultErrorResponseListener<String> {

    public final CoreController.ParsedResponse<String> listener;

    public UpdateUserCallbacks(CoreController.ParsedResponse<String> listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        JSONObject reply = new JSONObject(response);
        if (reply.optBoolean("success")) {
            listener.onSuccess(reply.optString("description"));
        } else {
            listener.onError(reply.optString("description"));
        }
    }
}
