/*
 * Handles the first product-list reply of the billing flow. From the first ProductParameters entry
 * it takes the first product's lowercased id and creates the billing controller with a
 * ProductOffersResponse for the next step. Errors close the activity without a message, and
 * unusable replies show the generic error toast and close it.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PayBillingCtrl;
import it.qualebex.qualebex.dataModels.PremiumProduct;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.network.CoreController;

import java.util.List;
import java.util.Locale;

public final class PayBillingProductResponse implements CoreController.ParsedResponse {

    public final PayBillingActivity activity;

    public PayBillingProductResponse(final PayBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {

        activity.progressContainer.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.finish();
    }

    @Override
    public void onSuccess(Object response) {

        List<ProductParameters> productList = (List<ProductParameters>) response;

        if (productList != null) {

            if (!productList.isEmpty()) {

                // The first entry must carry a product list, and that list must hold a first
                // product with a non-empty id for the flow to go on.
                if (((ProductParameters) productList.get(0)).getProductList() != null) {

                    ProductParameters params = productList.get(0);
                    String id;

                    if (params != null) {

                        if (!params.getProductList().isEmpty()) {

                            // Lowercasing with Locale.ROOT keeps the id the same on every device
                            // locale.
                            id = ((PremiumProduct) params.getProductList().get(0)).getProductId().toLowerCase(Locale.ROOT);

                            if (!id.isEmpty()) {

                                // The ProductOffersResponse keeps this handler as its outer field,
                                // and later steps use that field to reach the activity.
                                this.activity.billingCtrl = new PayBillingCtrl(activity, id, activity, new ProductOffersResponse(this, params), null);
                                // Returning skips the code below; every path that does not reach
                                // this return ends with the generic error toast and finish.
                                return;

                            }

                        }

                    }

                } else {

                    Toast.makeText(this.activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(this.activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
            }
        } else {

            Toast.makeText(this.activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
        }

        Toast.makeText(this.activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }




}
