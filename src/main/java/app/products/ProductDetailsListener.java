package app.products;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The store's details of the subscription product: kept in the billing service, whose listener
 * gets them; callback gets the offer tags they carry.
 */
public final class ProductDetailsListener implements ProductDetailsResponseListener {

    public final PayBilling payBilling;
    public final CoreController.ParsedResponse response;

    public ProductDetailsListener(PayBilling payBilling, CoreController.ParsedResponse response) {
        this.payBilling = payBilling;
        this.response = response;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        // On failure or an empty list the earlier product map stays as it was.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
            if (response != null) response.onError(billingResult.getDebugMessage());
            return;
        }
        payBilling.productDetailsMap = new HashMap<>();
        for (ProductDetails productDetails : productDetailsList) {
            if (!productDetails.getProductId().equals(PayBilling.getSubscriptionProduct())) continue;
            Log.d("PayBilling", String.format("%s %s", "Product details:", productDetails));
            payBilling.productDetailsMap.put(productDetails.getProductId(), productDetails);
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (response != null && offers != null) {
                // The tags of all offers, each once, in the order first seen.
                ArrayList<String> offerTags = new ArrayList<>();
                for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                    for (String tag : offer.getOfferTags()) {
                        if (!offerTags.contains(tag)) offerTags.add(tag);
                    }
                }
                response.onSuccess(offerTags);
            }
        }
        if (payBilling.listener != null && !payBilling.productDetailsMap.isEmpty()) {
            payBilling.listener.onProductDetails(payBilling.productDetailsMap);
        }
    }
}
