/*
 * Applies a reaction reply to owner.item and returns that item through owner.listener. When
 * "success" is true, the "response" object becomes a Reaction set on the item. The item is
 * delivered either way, unchanged when success is false. Transport errors pass the VolleyError
 * itself to the listener.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReactionResponse extends CoreResponseListener {

    public final ReactionCallbacks owner;

    public ReactionResponse(ReactionCallbacks reactionCallbacks) {
        super();
        this.owner = reactionCallbacks;
    }

    @Override
    public void onError(VolleyError error) {
        owner.listener.onError(error);
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject object = (JSONObject) response;
        if (object.optBoolean("success")) {

            JSONObject reaction = object.getJSONObject("response");

            for (int i = 0; i < reaction.length(); i++) {

                owner.item.setReaction(new Reaction(reaction));
            }

        }
        owner.listener.onSuccess(owner.item);
    }
}
