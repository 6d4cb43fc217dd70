/*
 * A feed reply with a true "success" flag has each entry of its "response" array turned into a
 * FeedModel. The results join the caller's list, and owner.listener then receives that list. A
 * refusal passes the reply's description to owner.listener.onError, and a transport error passes
 * the description held in errorObject instead.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses feed entries into the caller's items list and hands that list to owner.listener.
 */
public final class FeedItemsResponse extends CoreResponseListener {

    public final List items;
    public final FeedItemsCallbacks owner;
    /**
     * This supplies the description sent on transport errors; the VolleyError itself is not read.
     */
    public final JSONObject errorObject;

    public FeedItemsResponse(FeedItemsCallbacks owner, List items, JSONObject errorObject) {
        super();
        this.owner = owner;
        this.items = items;
        this.errorObject = errorObject;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject json = (JSONObject) response;
        if (json.optBoolean("success")) {
            // Entries are parsed into a separate list first, so a JSONException from a malformed
            // entry leaves items unchanged.
            ArrayList<FeedModel> list = new ArrayList<>();
            final JSONArray data = json.getJSONArray("response");
            for (int i = 0; i < data.length(); i++) {
                list.add(new FeedModel(data.getJSONObject(i)));
            }
            items.addAll(list);
            owner.listener.onSuccess(items);
        } else {
            owner.listener.onError(json.optString("description"));
        }
    }

    @Override
    public void onError(VolleyError error) {
        owner.listener.onError(errorObject.optString("description"));
    }
}
