/*
 * The same wrapper as the offers one, used by getProducts: the success result is cast to a
 * ProductParameters list and passed to the delegate before it is logged, and errors are passed on
 * and then logged, under the PayBillingActivity tag.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;

import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.network.CoreController;

import java.util.List;

public final class PremiumProductsResponse implements CoreController.ParsedResponse {

	public final CoreController.ParsedResponse delegate;

	public PremiumProductsResponse(CoreController.ParsedResponse delegate) {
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
