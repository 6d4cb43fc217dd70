package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A content's comments: listing, posting, editing, reporting, and the current user's reactions
 * ("likes") to them.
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

    /**
     * Up to limit comments of the content, each with the user's reaction when it can be had.
     */
    public void getComments(CommentsOptions options, int limit, final ParsedResponse<List<Comment>> callback) {
        ((APICtrl) rest).getComments(getToken(), options.getUrl(), options.getContentId(), limit, new CoreDefaultErrorResponseListener<JSONObject>(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                JSONArray objects = response.getJSONArray("objects");
                List<Comment> comments = new ArrayList<>();
                for (int i = 0; i < objects.length(); i++) comments.add(new Comment(objects.getJSONObject(i)));
                if (comments.isEmpty()) callback.onSuccess(comments);
                else getReactions(comments.get(0).getDomain(), comments, callback, true);
            }
        });
    }

    /**
     * A new comment on the content, a reply when parentId is given; the callback gets it as posted.
     */
    public void post(CommentsOptions options, @Nullable String parentId, String text, final ParsedResponse<Comment> callback) {
        ((APICtrl) rest).postComment(options.getUrl(), getToken(), options.getContentId(), parentId, text, commentListener(callback));
    }

    public void update(String commentId, String contentId, Comment comment, String text, final ParsedResponse<Comment> callback) {
        ((APICtrl) rest).updateComment(APICtrl.getBaseUrlFromDomain(comment.getDomain()), commentId, getToken(), contentId, null, text, commentListener(callback));
    }

    /**
     * The callback gets the server's message.
     */
    public void report(CommentsOptions options, String contentId, Comment comment, String reason, final ParsedResponse<String> callback) {
        ((APICtrl) rest).reportComment(options.getUrl(), getToken(), comment.getId(), contentId, reason, new CoreDefaultErrorResponseListener<JSONObject>(callback) {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(response.optString("description"));
            }
        });
    }

    public CoreDefaultErrorResponseListener<JSONObject> commentListener(final ParsedResponse<Comment> callback) {
        return new CoreDefaultErrorResponseListener<JSONObject>(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                callback.onSuccess(new Comment(response.getJSONObject("response")));
            }
        };
    }
}
