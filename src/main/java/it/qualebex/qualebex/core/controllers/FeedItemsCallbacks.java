package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * The listener of one feed request, which FeedItemsResponse reports to.
 */
public final class FeedItemsCallbacks {

    public final CoreController.ParsedResponse<List<FeedModel>> listener;

    public FeedItemsCallbacks(CoreController.ParsedResponse<List<FeedModel>> listener) {
        this.listener = listener;
    }
}
