/*
 * Collects every element of a successful reply's response array into ProductParameters objects and
 * delivers them in one onSuccess call, in array order. A missing success flag or array yields
 * onError with the server's description, and Volley failures yield the error message or the
 * error_loading text.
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

/**
 * Parses a response into a list of {@link ProductParameters}
 */
public final class ProductParametersResponseListener extends CoreDefaultErrorResponseListener {

	public final ProductsCtrl.ProductParametersCallback source;

	public ProductParametersResponseListener(final ProductsCtrl.ProductParametersCallback source, final CoreController.ParsedResponse callback) {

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

				// An empty array still succeeds and delivers an empty list; optJSONObject gives
				// null for non-object elements, and the ProductParameters constructor receives
				// that null.
				final ArrayList<ProductParameters> productParameters = new ArrayList<>();
				for (int i = 0; i < response.length(); i++) productParameters.add(new ProductParameters(response.optJSONObject(i)));

				source.callback.onSuccess(productParameters);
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
