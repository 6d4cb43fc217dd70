package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;

import org.json.JSONObject;

/**
 * A done add or remove by id: the server's description goes to the callback.
 */
public class LikeByIdAddResponse extends LikeReplyListener {

    public final CoreController.ParsedResponse<String> callback;

    public LikeByIdAddResponse(CoreController.ParsedResponse<String> callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void onReply(JSONObject reply) {
        callback.onSuccess(reply.optString("description", ""));
    }
}
