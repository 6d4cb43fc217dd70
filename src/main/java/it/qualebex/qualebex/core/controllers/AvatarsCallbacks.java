/*
 * Turns a successful avatars reply into a list of Avatar objects for the listener. The
 * ReplyListener base sends replies without success, and failed requests, to errorResponse instead.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.network.CoreController;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The avatars the user can choose from {success, response: [...]}. Failures go to errorResponse.
 */
public class AvatarsCallbacks extends ReplyListener {

    public final CoreController.ParsedResponse<List<Avatar>> listener;

    public AvatarsCallbacks(CoreController.ParsedResponse<?> errorResponse, CoreController.ParsedResponse<List<Avatar>> listener) {
        super(errorResponse);
        this.listener = listener;
    }

    @Override
    public void onReply(JSONObject reply) throws JSONException {
        // getJSONArray throws JSONException when response is missing, so list never gets a null
        // array here.
        listener.onSuccess(list(reply.getJSONArray("response"), Avatar::new));
    }
}
