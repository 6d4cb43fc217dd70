package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

/**
 * A done remove: the like comes back no longer liked.
 */
public class LikeRemoveResponse extends LikeAddResponse {

    public LikeRemoveResponse(CoreController.ParsedResponse<Like> callback, Like like) {
        super(callback, like, false);
    }
}
