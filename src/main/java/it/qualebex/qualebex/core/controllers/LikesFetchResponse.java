/*
 * Maps a successful reply's response array to one Like per asked id. The reply's likes are first
 * indexed by object id, then ids is walked in order so the list matches the request. Ids absent
 * from the reply get a not-liked Like in domain.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The like state of every asked id of one domain, in the order asked; an id the reply leaves out
 * is not liked.
 */
public class LikesFetchResponse extends LikeReplyListener {

    public final CoreController.ParsedResponse<ArrayList<Like>> callback;
    public final ArrayList<String> ids;
    public final String domain;

    public LikesFetchResponse(CoreController.ParsedResponse<ArrayList<Like>> callback, ArrayList<String> ids, String domain) {
        super(callback);
        this.callback = callback;
        this.ids = ids;
        this.domain = domain;
    }

    @Override
    public void onReply(JSONObject reply) throws JSONException {
        HashMap<String, Like> byId = new HashMap<>();
        JSONArray objects = reply.optJSONArray("response");
        // A missing response array leaves the map empty, so every id comes back not liked.
        for (int i = 0; objects != null && i < objects.length(); i++) {
            Like like = new Like(objects.getJSONObject(i));
            byId.put(like.getId().getId(), like);
        }

        ArrayList<Like> likes = new ArrayList<>();
        // Example: ids [a, b, c] with a reply holding only b liked gives [a not liked, b liked, c
        // not liked]; a duplicate id gets one entry each time it appears.
        for (String id : ids) {
            Like like = byId.get(id);
            likes.add(like != null ? like : like(new ContentId(id, domain), false));
        }
        callback.onSuccess(likes);
    }
}
