/*
 * Second step of UserController.signUp. It fills the user-data reply with the token of the user
 * that EmailSignInResponseListener saved in models[0], and with that listener's sign-up type. It
 * then passes the result to the caller's listener as a UserModel.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Delivers the user data loaded after a sign-up, with the session token and sign-up type added. */
public final class UserDataResponseListener extends CoreResponseListener {

    public final EmailSignInResponseListener holder;

    public UserDataResponseListener(EmailSignInResponseListener holder) {
        this.holder = holder;
    }
    @Override
    public void onError(VolleyError error) {
        // Transport errors become the localized server_error text, and Volley's message is not
        // used.
        holder.listener.onError(holder.controller.getView().getContext().getString(R.string.server_error));
    }

    @Override
    public void onSuccess(Object response) {
        final JSONObject objResponse = (JSONObject) response;
        final JSONObject jsonObject = objResponse.optJSONObject("response");
        if (jsonObject != null) {
            try {
                jsonObject.put("token", holder.models[0].getToken());
                // The type is the string given to signUp, so the loaded user keeps whatever
                // sign-up type the caller chose.
                jsonObject.put("type", holder.type);
            } catch (JSONException e) {
                // A failed put is only logged, and the model is still built and delivered.
                Log.d(UserDataResponseListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
            }

            holder.listener.onSuccess(new UserModel(jsonObject));
        }
    }
}
