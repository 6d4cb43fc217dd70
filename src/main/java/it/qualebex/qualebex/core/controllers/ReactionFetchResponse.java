/*
 * Delivers the user's reaction from a successful reply. When the response object is missing, a
 * Reaction built from an empty JSON object is passed instead, so the callback never gets null.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

/**
 * The user's reaction to an item.
 */
public final class ReactionFetchResponse extends LikeReplyListener {

    public final CoreController.ParsedResponse<Reaction> callback;

    public ReactionFetchResponse(CoreController.ParsedResponse<Reaction> callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void onReply(JSONObject reply) {
        JSONObject reaction = reply.optJSONObject("response");
        callback.onSuccess(new Reaction(reaction != null ? reaction : new JSONObject()));
    }
}
