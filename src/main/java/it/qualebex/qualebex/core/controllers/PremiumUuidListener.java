/*
 * Extracts the uuid string from the response object of a successful reply and passes it to the
 * callback, reporting the description or the network message otherwise.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reads the uuid from a response
 */
public final class PremiumUuidListener extends CoreDefaultErrorResponseListener {

	public final ProductsCtrl.PremiumUuidCallback source;

	public PremiumUuidListener(final ProductsCtrl.PremiumUuidCallback source, final CoreController.ParsedResponse callback) {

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

			JSONObject response;
			if ((response = jsonObject.optJSONObject("response")) != null) {

				// A missing uuid key still counts as success: optString yields an empty string,
				// which is passed on unchanged.
				final String uuid = response.optString("uuid");
				source.callback.onSuccess(uuid);
				return;
			}
		}

		source.callback.onError(jsonObject.optString("description"));
	}

	@Override
	public final void onError(final VolleyError error) {

		// Without a Volley message, the localized error_loading text is used instead.
		source.callback.onError(error.getMessage() == null ? source.controller.getView().getContext().getString(R.string.error_loading) : error.getMessage());
	}

}
