/*
 * Turns a successful reply whose payload is a JSON object into PremiumEntitlements for the
 * callback. Every other path reports a string: the server's description when the flag or the
 * object is missing, or the network error message.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.PremiumEntitlements;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Parses a response into {@link PremiumEntitlements}
 */
public final class PremiumEntitlementsListener extends CoreDefaultErrorResponseListener {

	public final ProductsCtrl.PremiumEntitlementsCallback source;

	public PremiumEntitlementsListener(final ProductsCtrl.PremiumEntitlementsCallback source, final CoreController.ParsedResponse callback) {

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
			// optJSONObject returns null when response is absent or not an object, so such a reply
			// falls through to the error path.
			if ((response = jsonObject.optJSONObject("response")) != null) {

				source.callback.onSuccess(
					new PremiumEntitlements(response)
				);

				return;
			}
		}

		source.callback.onError(jsonObject.optString("description"));
	}

	@Override
	public final void onError(final VolleyError error) {

		// Falls back to error_loading when Volley supplies no message.
		source.callback.onError(error.getMessage() == null ? source.controller.getView().getContext().getString(R.string.error_loading) : error.getMessage());
	}

}
