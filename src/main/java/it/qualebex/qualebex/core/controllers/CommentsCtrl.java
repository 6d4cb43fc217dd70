package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments' reactions ("likes") of the current user.
 */
public class CommentsCtrl extends UICtrl {

    public CommentsCtrl(VolleyUi view) {
        super(view);
    }

    /**
     * Sets on each comment the user's reaction from the comments' site (domain), then delivers the
     * comments. If the reactions can't be had, displayEmpty delivers the comments without them,
     * otherwise the error is reported.
     */
    public void getReactions(String domain, final List<Comment> comments, final ParsedResponse<List<Comment>> callback,
                             final boolean displayEmpty) {
        List<String> ids = new ArrayList<>();
        for (Comment comment : comments) ids.add(comment.getId());

        ((APICtrl) rest).getReactions(domain, ids, getToken(), new CoreDefaultErrorResponseListener<JSONObject>(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                JSONArray reactions = response.getJSONArray("response");
                for (int i = 0; i < reactions.length(); i++) {
                    Reaction reaction = new Reaction(reactions.getJSONObject(i));
                    for (Comment comment : comments) {
                        if (comment.getId().equals(reaction.getId())) comment.setReaction(reaction);
                    }
                }
                callback.onSuccess(comments);
            }

            @Override
            public void onError(String error) {
                if (displayEmpty) callback.onSuccess(comments);
                else callback.onError(error);
            }
        });
    }
}
