/*
 * First step of the sign-up started by UserController.signUp. A successful reply becomes the new
 * user in models[0], and that user's token is used to request the full user data.
 * UserDataResponseListener receives this object, reads its listener, models and type, and finishes
 * the flow. A failed reply goes straight to the caller as text.
 */
package it.qualebex.qualebex.dataControllers;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Handles the sign-up response and then loads the new user's data. */
public final class EmailSignInResponseListener extends CoreDefaultErrorResponseListener {

    public final UserController controller;
    public final CoreController.ParsedResponse<UserModel> listener;
    /**
     * The caller's array, shared with UserDataResponseListener. Slot 0 is written before
     * getUserData is called, because that listener reads the token from it.
     */
    public final UserModel[] models;
    public final String type;

    public EmailSignInResponseListener(UserController controller, CoreController.ParsedResponse<UserModel> response, UserModel[] models, String type) {
        super(response);
        this.controller = controller;
        this.listener = response;
        this.models = models;
        this.type = type;
    }
    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject objResponse = (JSONObject) response;
        // A missing success counts as false. In that branch getString throws JSONException if the
        // reply has no description either.
        if (objResponse.optBoolean("success")) {
            models[0] = new UserModel(objResponse.getJSONObject("response"));
            ((APICtrl) controller.rest).getUserData(models[0].getToken(), new UserDataResponseListener(this));
        }
        else {
            listener.onError(objResponse.getString("description"));
        }
    }


}
