package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * The feed: news of what the signed-in user follows.
 */
public class FeedCtrl extends UICtrl {

    public FeedCtrl(VolleyUi view) {
        super(view);
    }

    /**
     * One page of the feed, from 1, in the order named by sort ("" for the server's own). A failed
     * request reports the loading-error text.
     */
    public void getSubscriptionNews(int page, String sort, ParsedResponse<List<FeedModel>> listener) {
        JSONObject errorObject = new JSONObject(Collections.singletonMap("description", getView().getContext().getString(R.string.error_loading)));
        ((APICtrl) rest).getSubscriptionNews(page, sort, getToken(), new FeedItemsResponse(new FeedItemsCallbacks(listener), new ArrayList<FeedModel>(), errorObject));
    }
}
