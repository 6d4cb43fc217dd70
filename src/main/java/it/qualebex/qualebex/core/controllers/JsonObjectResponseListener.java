/*
 * Forwards a successful response to the callback held by source as an unparsed JSONObject, and
 * turns network failures into an error string for that same callback.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Passes the raw JSON response to the callback
 */

public final class JsonObjectResponseListener extends CoreDefaultErrorResponseListener {

	public final ProductsCtrl.JsonObjectCallback source;

	public JsonObjectResponseListener(final ProductsCtrl.JsonObjectCallback source, final CoreController.ParsedResponse callback) {

		super(callback);
		this.source = source;
	}

	/*
	 * Callback methods
	 */
	@Override
	public final void onSuccess(final Object result) {

		source.callback.onSuccess((JSONObject) result);
	}

	@Override
	public final void onError(final VolleyError error) {

		// A VolleyError without a message is reported with the localized error_loading string,
		// read through the controller's view context.
		source.callback.onError(error.getMessage() == null ? source.controller.getView().getContext().getString(R.string.error_loading) : error.getMessage());
	}

}
