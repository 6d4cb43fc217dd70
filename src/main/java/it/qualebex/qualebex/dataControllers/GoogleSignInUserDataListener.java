/*
 * Second step of the Google sign-up. It copies the token of the user saved by
 * GoogleSignUpResponseListener into the user-data reply and marks the reply with type
 * oauth_google. It then passes the resulting UserModel to that holder's listener.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Delivers the user data loaded after a Google sign-up. */
public final class GoogleSignInUserDataListener extends CoreResponseListener {

    /**
     * Supplies the caller's listener, the controller for error text, and models[0], which
     * onSuccess needs already filled.
     */
    public final GoogleSignUpResponseListener holder;

    public GoogleSignInUserDataListener(GoogleSignUpResponseListener holder) {
        this.holder = holder;
    }
    @Override
    public void onSuccess(Object response) {
        final JSONObject objResponse = (JSONObject) response;
        final JSONObject jsonObject = objResponse.optJSONObject("response");
        if (jsonObject != null) {
            try {
                jsonObject.put("token", holder.models[0].getToken());
                jsonObject.put("type", "oauth_google");
            } catch (JSONException e) {
                // A failed put is only logged, and the model is still delivered with whatever
                // fields were set.
                Log.d(GoogleSignInUserDataListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
            }

            holder.listener.onSuccess(new UserModel(jsonObject));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Every transport error is reported as the same localized server_error text.
        holder.listener.onError(holder.controller.getView().getContext().getString(R.string.server_error));
    }
}
