package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * The listener of a feed request whose entries FeedListResponse adds to the caller's list; only
 * failures reach it.
 */
public final class FeedErrorCallbacks {

    public final CoreController.ParsedResponse<List<FeedModel>> listener;

    public FeedErrorCallbacks(CoreController.ParsedResponse<List<FeedModel>> listener) {
        this.listener = listener;
    }
}
