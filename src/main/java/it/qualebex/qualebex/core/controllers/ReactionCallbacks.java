package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * The comment whose reaction a ReactionResponse sets, and the listener that gets it back.
 */
public final class ReactionCallbacks {

    public final CoreResponseListener<Comment> listener;
    public final Comment item;

    public ReactionCallbacks(CoreResponseListener<Comment> listener, Comment item) {
        this.listener = listener;
        this.item = item;
    }
}
