package it.qualebex.qualebex.ui.settings;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ReplyListener;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the user hides: topics {id, type (channel, user, zone), name, title, label, disliked} of
 * the default domain.
 */
public class DislikesCtrl extends UICtrl {

    public DislikesCtrl(VolleyUi view) {
        super(view);
    }

    /**
     * Every channel, each with whether the user hides it (user/dislike/wizard).
     */
    public void getEditorialPrefs(CoreController.ParsedResponse<List<JSONObject>> callback) {
        ((APICtrl) rest).getEditorialPrefs(getToken(), new CoreResponseListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray topics) throws JSONException {
                callback.onSuccess(ReplyListener.list(topics, topic -> topic));
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(getView().getContext().getString(R.string.error_loading));
            }
        });
    }

    /**
     * The topics the user hides (user/dislike/list).
     */
    public void getDislikes(CoreController.ParsedResponse<List<JSONObject>> callback) {
        ((APICtrl) rest).getUserDislikes(getToken(), "", new ReplyListener(callback) {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                callback.onSuccess(list(reply.getJSONArray("objects"), topic -> topic));
            }
        });
    }

    /**
     * Hides the topic or shows it again; the callback gets the topic as the server now has it.
     */
    public void setDisliked(JSONObject topic, boolean disliked, CoreController.ParsedResponse<JSONObject> callback) {
        String type = topic.optString("type");
        String id = topic.optString("id");
        String name = topic.optString("name");
        ReplyListener reply = new ReplyListener(callback) {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                callback.onSuccess(reply.getJSONObject("response"));
            }
        };
        if (disliked) {
            ((APICtrl) rest).addDislike("", id, type, id, name, type, getToken(), reply);
        } else {
            ((APICtrl) rest).removeDislike("", id, type, id, name, type, getToken(), reply);
        }
    }

    /**
     * Hides each of the dislikes (the editorial preferences' save); the callback gets how many once
     * all are hidden, or each error.
     */
    public void enableDislikePrefs(List<Dislike> dislikes, CoreController.ParsedResponse<Integer> callback) {
        int[] left = {dislikes.size()};
        for (Dislike d : dislikes) {
            ((APICtrl) rest).addDislike(d.getDomain(), d.getId(), d.getType(), d.getId(), d.getTitle(), d.getType(), getToken(), new ReplyListener(callback) {
                @Override
                public void onReply(JSONObject reply) {
                    if (--left[0] == 0) callback.onSuccess(dislikes.size());
                }
            });
        }
    }
}
