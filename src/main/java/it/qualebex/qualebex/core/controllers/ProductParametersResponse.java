/*
 * Turns a product-parameters reply into a list of ProductParameters for owner.listener. A true
 * "success" flag together with a "response" array yields one object per array entry. Anything
 * else, including success without that array, reports the reply's description as an error.
 * Transport errors use the VolleyError message, or the localized error_loading fallback.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductParametersResponse extends CoreDefaultErrorResponseListener {

    public final ProductParametersCallbacks owner;

    public ProductParametersResponse(ProductParametersCallbacks callbacks, CoreController.ParsedResponse listener) {
        super(listener);
        this.owner = callbacks;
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
        JSONObject object = (JSONObject) response;
        if (object.optBoolean("success")) {
            JSONArray array = object.optJSONArray("response");
            ArrayList<ProductParameters> list = new ArrayList<>();
            // An empty array still counts as success and delivers an empty list; only a missing or
            // non-array value falls through to the error.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(new ProductParameters(array.optJSONObject(i)));
                }
                owner.listener.onSuccess(list);
                // Without this return, the successful path would also reach onError below.
                return;
            }
        }
        owner.listener.onError(object.optString("description"));
    }
}
