package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;

/**
 * A done remove by id, read like an add.
 */
public class LikeByIdRemoveResponse extends LikeByIdAddResponse {

    public LikeByIdRemoveResponse(CoreController.ParsedResponse<String> callback) {
        super(callback);
    }
}
