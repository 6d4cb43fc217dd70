package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the signed-in user follows: topics {id, type (user, channel, zone, tag), title, image,
 * subscribed} of a domain ("" for the city's, APICtrl.TODAY_DOMAIN for the national one). The
 * lookups run with MultipleCoreRequests too.
 */
public class SubscriptionCtrl extends UICtrl {

    public SubscriptionCtrl(VolleyUi view) {
        super(view);
    }

    /**
     * The topics of type the user follows.
     */
    public void getSubscriptions(String domain, String type, CoreController.ParsedResponse<List<FeedModel>> callback) {
        ((APICtrl) rest).getUserSubscriptionList(getToken(), domain, new TopicsReply(callback, type, null));
    }

    /**
     * The topics of type the user does not follow yet.
     */
    public void getSuggestions(String domain, String type, CoreController.ParsedResponse<List<FeedModel>> callback) {
        ((APICtrl) rest).getSubscriptionSuggested(getToken(), domain, type, new TopicsReply(callback, type, false));
    }

    /**
     * The topics of type whose title holds query.
     */
    public void search(String domain, String type, String query, CoreController.ParsedResponse<List<FeedModel>> callback) {
        ((APICtrl) rest).searchSubscription(getToken(), domain, type, query, new TopicsReply(callback, type, null));
    }

    /**
     * The topics of type of a content (its channel, author, zone, tags).
     */
    public void getContentTopics(String domain, String contentId, String type, CoreController.ParsedResponse<List<FeedModel>> callback) {
        ((APICtrl) rest).getListForObject(getToken(), domain, "item", contentId, new TopicsReply(callback, type, null));
    }

    /**
     * Follows the topic or stops; the callback gets the topic as the server now has it.
     */
    public void setSubscribed(String domain, String type, FeedModel topic, boolean subscribe, CoreController.ParsedResponse<FeedModel> callback) {
        ReplyListener reply = new ReplyListener(callback) {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                callback.onSuccess(new FeedModel(reply.getJSONObject("response")));
            }
        };
        if (subscribe) {
            ((APICtrl) rest).addSubscription(getToken(), domain, type, topic.getId(), topic.getTitle(), reply);
        } else {
            ((APICtrl) rest).removeSubscription(getToken(), domain, type, topic.getId(), topic.getTitle(), reply);
        }
    }

    /**
     * The topics of one type in a reply {success, response: [topic]}, all or only those whose
     * subscribed flag is the given one.
     */
    static class TopicsReply extends ReplyListener {

        final CoreController.ParsedResponse<List<FeedModel>> callback;
        final String type;
        final Boolean subscribed;

        TopicsReply(CoreController.ParsedResponse<List<FeedModel>> callback, String type, Boolean subscribed) {
            super(callback);
            this.callback = callback;
            this.type = type;
            this.subscribed = subscribed;
        }

        @Override
        public void onReply(JSONObject reply) throws JSONException {
            JSONArray topics = reply.getJSONArray("response");
            List<FeedModel> out = new ArrayList<>();
            for (int i = 0; i < topics.length(); i++) {
                JSONObject topic = topics.getJSONObject(i);
                if (type.equalsIgnoreCase(topic.optString("type"))
                        && (subscribed == null || subscribed == topic.optBoolean("subscribed"))) {
                    out.add(new FeedModel(topic));
                }
            }
            callback.onSuccess(out);
        }
    }
}
