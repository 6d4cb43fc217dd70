/*
 * Builds one Like from each element of the reply's "response" array and hands the finished list to
 * the callback. The same callback is also passed to the parent listener.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's liked contents, one page of them.
 */
public class UserLikesResponse extends LikeReplyListener {

    public final CoreController.ParsedResponse<List<Like>> callback;

    public UserLikesResponse(CoreController.ParsedResponse<List<Like>> callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void onReply(JSONObject reply) {
        JSONArray objects = reply.optJSONArray("response");
        List<Like> likes = new ArrayList<>();
        // If "response" is missing or not an array, objects is null and the guard skips the loop,
        // so the callback gets an empty list instead of an error.
        for (int i = 0; objects != null && i < objects.length(); i++) {
            likes.add(new Like(objects.optJSONObject(i)));
        }
        callback.onSuccess(likes);
    }
}
