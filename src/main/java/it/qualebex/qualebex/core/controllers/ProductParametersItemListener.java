/*
 * Unlike the list-based listener, this one calls onSuccess once per element of the response array,
 * so the callback may fire many times for one request, or never. Failed or malformed replies go to
 * onError with the server's description.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a response and delivers each {@link ProductParameters} separately
 */
public final class ProductParametersItemListener extends CoreDefaultErrorResponseListener {

	public final ProductsCtrl.ProductParametersItemCallback source;

	public ProductParametersItemListener(final ProductsCtrl.ProductParametersItemCallback source, final CoreController.ParsedResponse callback) {

		super(callback);
		this.source = source;
	}

	/*
	 * Callback methods
	 */
	@Override
	public final void onSuccess(final Object result) {

		JSONObject jsonObject = (JSONObject) result;
		if (jsonObject.optBoolean("success")) {

			JSONArray response;
			if ((response = jsonObject.optJSONArray("response")) != null) {

				// An empty array triggers no callback at all and still returns without error; an
				// element that is not an object reaches ProductParameters as null from
				// optJSONObject.
				for (int i = 0; i < response.length(); i++)
					source.callback.onSuccess(new ProductParameters(response.optJSONObject(i)));

				return;
			}
		}

		source.callback.onError(jsonObject.optString("description"));
	}

	@Override
	public final void onError(final VolleyError error) {

		source.callback.onError(error.getMessage() == null ? source.controller.getView().getContext().getString(R.string.error_loading) : error.getMessage());
	}

}
