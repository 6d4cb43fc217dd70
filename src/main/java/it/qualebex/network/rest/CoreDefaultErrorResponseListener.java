package it.qualebex.network.rest;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;

/**
 * A listener whose failures go to a ParsedResponse as text: the error's message, or the error
 * itself when it has none. Subclasses parse the reply in onSuccess.
 */
public abstract class CoreDefaultErrorResponseListener<T> extends CoreResponseListener<T> {

    private final CoreController.ParsedResponse<?> errorResponse;

    public CoreDefaultErrorResponseListener(CoreController.ParsedResponse<?> errorResponse) {
        this.errorResponse = errorResponse;
    }

    @Override
    public void onError(VolleyError error) {
        onError(error.getMessage() != null ? error.getMessage() : error.toString());
    }

    public void onError(String error) {
        errorResponse.onError(error);
    }
}
