/*
 * Builds a UserModel from the response object of a successful profile reply. The same listener is
 * also given to the base, so it gets both the profile and any error.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile {success, response}, as a UserModel.
 */
public class CurrentUserCallbacks extends ReplyListener {

    public final CoreController.ParsedResponse<UserModel> listener;

    public CurrentUserCallbacks(CoreController.ParsedResponse<UserModel> listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onReply(JSONObject reply) throws JSONException {
        // Throws JSONException when response is absent or not an object.
        listener.onSuccess(new UserModel(reply.getJSONObject("response")));
    }
}
