/*
 * Turns a JSON reply into a UserModel. The user object under "response" gets the stored token and
 * type written into it, then the model is built and passed to the wrapped listener's onResponse.
 * Errors go straight to that listener's onError.
 */
package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the user from a profile reply, with the session's token and login type added, and hands
 * it to listener.
 */
public final class UserDataWithTypeListener extends CoreResponseListener<JSONObject> {

    public final String token;
    public final String type;
    public final CoreResponseListener<UserModel> listener;

    public UserDataWithTypeListener(String token, String type, CoreResponseListener<UserModel> listener) {
        this.token = token;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // A reply without an object under "response" throws JSONException here, so the listener is
        // not called.
        JSONObject user = response.getJSONObject("response");
        // The object from the reply is modified in place, so the model built below sees both added
        // keys.
        user.put("token", token);
        user.put("type", type);
        listener.onResponse(new UserModel(user));
    }

    @Override
    public void onError(VolleyError error) {
        listener.onError(error);
    }
}
