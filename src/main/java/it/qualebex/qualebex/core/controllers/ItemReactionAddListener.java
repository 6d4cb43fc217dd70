/*
 * Adapts a JSON reply listener to a text one. The whole reply is serialized with toString and
 * passed on, and Volley errors go unchanged to the wrapped listener, so reading the reply is left
 * to that listener.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the reply of an item reaction add or remove on as text.
 */
public class ItemReactionAddListener extends CoreResponseListener<JSONObject> {

    public final CoreResponseListener<String> listener;

    public ItemReactionAddListener(CoreResponseListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        listener.onSuccess(response.toString());
    }

    @Override
    public void onError(VolleyError error) {
        listener.onError(error);
    }
}
