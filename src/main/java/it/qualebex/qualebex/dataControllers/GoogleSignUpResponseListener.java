/*
 * First step of a Google sign-up. A successful reply saves the new user in models[0] and requests
 * that user's data with its token, and GoogleSignInUserDataListener finishes the flow using this
 * object's fields. A failed reply reports its description. A transport error reports Volley's
 * message, or the localized server_error text when the message is null.
 */
package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Handles the Google sign-up response and then loads the new user's data. */
public final class GoogleSignUpResponseListener extends CoreDefaultErrorResponseListener {

    /**
     * One-slot array through which the sign-up reply's user, and so its token, reaches
     * GoogleSignInUserDataListener.
     */
    public final UserModel[] models;
    public final UserController controller;
    public final CoreController.ParsedResponse<UserModel> listener;

    public GoogleSignUpResponseListener(UserController controller, CoreController.ParsedResponse<UserModel> response, UserModel[] models) {
        super(response);
        this.controller = controller;
        this.listener = response;
        this.models = models;
    }
    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject objResponse = (JSONObject) response;
        // A missing success counts as false. The failure branch then needs description, or
        // getString throws JSONException.
        if (objResponse.optBoolean("success")) {
            models[0] = new UserModel(objResponse.getJSONObject("response"));
            ((APICtrl) controller.rest).getUserData(models[0].getToken(), new GoogleSignInUserDataListener(this));
        }
        else {
            listener.onError(objResponse.getString("description"));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Volley's message is used when present, otherwise the generic localized server_error
        // text.
        if(error.getMessage()!=null) {
            listener.onError(error.getMessage());
        }
        else {
            listener.onError(controller.getView().getContext().getString(R.string.server_error));
        }
    }
}
