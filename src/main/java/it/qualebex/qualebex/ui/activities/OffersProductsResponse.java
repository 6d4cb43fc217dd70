/*
 * Wraps a ParsedResponse: on success it casts the result to a list of ProductParameters, passes it
 * to the delegate, then logs it; on error it forwards the message, then logs it, both under the
 * PayBillingActivity tag.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;

import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.network.CoreController;

import java.util.List;

public final class OffersProductsResponse implements CoreController.ParsedResponse {

	public final CoreController.ParsedResponse delegate;

	public OffersProductsResponse(CoreController.ParsedResponse delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onSuccess(Object rspObject) {
		List<ProductParameters> parameters = (List<ProductParameters>) rspObject;
		delegate.onSuccess(parameters);
		Log.d("PayBillingActivity", parameters.toString());
	}

	@Override
	public void onError(String error) {
		delegate.onError(error);
		Log.d("PayBillingActivity", error);
	}
}
