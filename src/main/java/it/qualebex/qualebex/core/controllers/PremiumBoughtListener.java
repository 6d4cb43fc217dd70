/*
 * Handles a reply whose payload is a JSON array and hands the callback one PremiumBought built
 * from the array's first element. A reply with no true success flag or no response array goes to
 * onError with the server's description, and transport failures are reported as a message string.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.PremiumBought;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the first {@link PremiumBought} of a response
 */
public final class PremiumBoughtListener extends CoreDefaultErrorResponseListener {

	public final ProductsCtrl.PremiumBoughtCallback source;

	public PremiumBoughtListener(final ProductsCtrl.PremiumBoughtCallback source, final CoreController.ParsedResponse callback) {

		super(callback);
		this.source = source;
	}

	/*
	 * Callback methods
	 */
	@Override
	public final void onSuccess(final Object result) throws JSONException {

		JSONObject jsonObject = (JSONObject) result;
		if (jsonObject.optBoolean("success")) {

			new ArrayList<>();
			JSONArray array;
			if ((array = jsonObject.optJSONArray("response")) != null) {

				// The loop runs once, for index 0 only; an empty array makes getJSONObject throw
				// JSONException, which onSuccess declares.
				for (int i = 0; i < 1; i++) source.callback.onSuccess(
					new PremiumBought(array.getJSONObject(i))
				);

				return;
			}
		}

		// Reached when success is false or missing, or when response is not an array; a missing
		// description gives an empty message.
		source.callback.onError(jsonObject.optString("description"));
	}

	@Override
	public final void onError(final VolleyError error) {

		source.callback.onError(error.getMessage() == null ? source.controller.getView().getContext().getString(R.string.error_loading) : error.getMessage());
	}

}
