/*
 * Builds a PremiumProfile from the response object of a successful reply and passes it to the
 * callback; in every other case the callback gets an error string.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.PremiumProfile;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Parses a response into a {@link PremiumProfile}
 */
public final class PremiumProfileListener extends CoreDefaultErrorResponseListener {

	public final ProductsCtrl.PremiumProfileCallback source;

	public PremiumProfileListener(final ProductsCtrl.PremiumProfileCallback source, final CoreController.ParsedResponse callback) {

		super(callback);
		this.source = source;
	}

	/*
	 * Callback methods
	 */
	@Override
	public final void onSuccess(final Object result) {

		JSONObject jsonObject = (JSONObject) result;
		// optBoolean treats a missing success key as false, so such replies are reported as
		// errors.
		if (jsonObject.optBoolean("success")) {

			JSONObject response;
			if ((response = jsonObject.optJSONObject("response")) != null) {

				source.callback.onSuccess(
					new PremiumProfile(response)
				);

				return;
			}
		}

		// optString returns an empty string when description is missing, so the callback may
		// receive an empty message.
		source.callback.onError(jsonObject.optString("description"));
	}

	@Override
	public final void onError(final VolleyError error) {

		source.callback.onError(error.getMessage() == null ? source.controller.getView().getContext().getString(R.string.error_loading) : error.getMessage());
	}

}
