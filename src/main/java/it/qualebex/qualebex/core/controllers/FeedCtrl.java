package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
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

    /**
     * Reports content id on the site at url for reason; the listener gets the server's message.
     */
    public void reportContent(String url, String id, String reason, ParsedResponse<String> listener) {
        ((APICtrl) rest).reportContent(url, getToken(), id, reason, message(listener));
    }

    /**
     * Adds the user to the signed-in user's ignored users; the listener gets the server's message.
     */
    public void blockUser(String userId, ParsedResponse<String> listener) {
        ((APICtrl) rest).addIgnoreUserList(getToken(), userId, message(listener));
    }

    /**
     * Hides the contents of the user from the feed (a dislike of the user); the listener gets the
     * server's message.
     */
    public void hideUser(String userId, ParsedResponse<String> listener) {
        ((APICtrl) rest).addDislike("", userId, "user", userId, "", "user", getToken(), message(listener));
    }

    /**
     * Deletes the signed-in user's own content; the listener gets the server's reply, or its
     * description when the server refuses.
     */
    public void deleteUserItem(String id, ParsedResponse<JSONObject> listener) {
        ((APICtrl) rest).deleteUserItem(getToken(), id, new CoreDefaultErrorResponseListener<JSONObject>(listener) {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optBoolean("success")) listener.onSuccess(response);
                else listener.onError(response.optString("description"));
            }
        });
    }

    private CoreDefaultErrorResponseListener<JSONObject> message(final ParsedResponse<String> listener) {
        return new CoreDefaultErrorResponseListener<JSONObject>(listener) {
            @Override
            public void onSuccess(JSONObject response) {
                listener.onSuccess(response.optString("description"));
            }
        };
    }
}
