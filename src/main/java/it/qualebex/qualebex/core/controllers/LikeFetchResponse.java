/*
 * Reads one content's like state from a successful reply. The response object, when present,
 * becomes the Like; otherwise a not-liked Like is made for the asked id.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

/**
 * The like state of one content; a reply without one means not liked.
 */
public class LikeFetchResponse extends LikeReplyListener {

    public final CoreController.ParsedResponse<Like> callback;
    public final ContentId id;

    public LikeFetchResponse(CoreController.ParsedResponse<Like> callback, ContentId id) {
        super(callback);
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onReply(JSONObject reply) {
        JSONObject status = reply.optJSONObject("response");
        // optJSONObject gives null for a missing or non-object response, which selects like(id,
        // false).
        callback.onSuccess(status != null ? new Like(status) : like(id, false));
    }
}
