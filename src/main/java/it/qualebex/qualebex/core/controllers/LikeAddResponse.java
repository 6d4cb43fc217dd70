/*
 * Answers a successful add with a fresh Like, built by LikeReplyListener.like from the original
 * like's id and the enabled flag. The flag is true here, and false when LikeRemoveResponse uses
 * the package-private constructor.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

/**
 * A done add: the like comes back liked (LikeRemoveResponse: no longer liked).
 */
public class LikeAddResponse extends LikeReplyListener {

    public final CoreController.ParsedResponse<Like> callback;
    public final Like like;
    public final boolean enabled;

    public LikeAddResponse(CoreController.ParsedResponse<Like> callback, Like like) {
        this(callback, like, true);
    }

    LikeAddResponse(CoreController.ParsedResponse<Like> callback, Like like, boolean enabled) {
        super(callback);
        this.callback = callback;
        this.like = like;
        this.enabled = enabled;
    }

    @Override
    public void onReply(JSONObject reply) {
        // The reply body is ignored; only its success flag, already checked by the base, matters.
        callback.onSuccess(like(like.getId(), enabled));
    }
}
