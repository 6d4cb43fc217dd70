/*
 * Adapts one UserModel listener to another: a success goes to the wrapped listener's onResponse
 * and an error to its onError, with nothing changed in between.
 */
package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * Hands the reloaded signed-in user, whose address the caller checks, on to listener.
 */
public final class UserAddressListener extends CoreResponseListener<UserModel> {

    /**
     * Both callbacks dereference it without a check, so it must be non-null.
     */
    public final CoreResponseListener<UserModel> listener;

    public UserAddressListener(CoreResponseListener<UserModel> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserModel user) {
        listener.onResponse(user);
    }

    @Override
    public void onError(VolleyError error) {
        listener.onError(error);
    }
}
