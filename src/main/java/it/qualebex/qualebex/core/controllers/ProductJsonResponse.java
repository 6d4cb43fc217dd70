/*
 * Adapts a raw JSON reply for ProductCallbacks. A reply with a true "success" flag goes whole to
 * owner.listener; otherwise its description becomes the error. Transport errors report the
 * VolleyError message, or the localized error_loading string from the controller's view context
 * when that message is null.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class ProductJsonResponse extends CoreDefaultErrorResponseListener {

    public final ProductCallbacks owner;

    /**
     * listener goes to the default-error base class, but the onError override below reports
     * through owner instead.
     */
    public ProductJsonResponse(ProductCallbacks productCallbacks, CoreController.ParsedResponse listener) {
        super(listener);
        this.owner = productCallbacks;
    }

    @Override
    public void onError(VolleyError error) {
        if (error.getMessage() == null)
            owner.listener.onError(owner.controller.getView().getContext().getString(R.string.error_loading));
        else
            owner.listener.onError(error.getMessage());
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        if (json.optBoolean("success")) {
            owner.listener.onSuccess(json);
        } else {
            owner.listener.onError(json.optString("description"));
        }
    }
}
