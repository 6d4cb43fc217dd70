/*
 * Handles the store's answer to PayBilling's product details query. A failed, null or empty answer
 * passes its debug message to response, if there is one. Otherwise productDetailsMap is replaced
 * by a map holding only the subscription product's details. Response gets that product's distinct
 * offer tags, and PayBilling's listener gets the map when the map is not empty.
 */
package app.products;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The store's answer to PayBilling's product details query: keeps the subscription product's
 * details, hands the offer tags to the response and the details to the billing listener.
 */
public final class ProductDetailsListener implements ProductDetailsResponseListener {

    public final PayBilling payBilling;
    /**
     * May be null; every use checks it first. onSuccess runs once for each entry matching the
     * subscription product.
     */
    public final CoreController.ParsedResponse response;

    public ProductDetailsListener(PayBilling payBilling, CoreController.ParsedResponse response) {
        this.payBilling = payBilling;
        this.response = response;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList == null || productDetailsList.isEmpty()) {
            if (response != null) response.onError(billingResult.getDebugMessage());
            return;
        }
        // A fresh map on every answer, so details from an earlier query are gone even if nothing
        // matches now.
        payBilling.productDetailsMap = new HashMap<>();

        for (ProductDetails productDetails : productDetailsList) {
            // Entries for other product IDs are skipped and never reach the map.
            if (productDetails.getProductId().equals(PayBilling.getSubscriptionProduct())) {
                Log.d("PayBilling", String.format("%s %s", "Product details:", productDetails));
                payBilling.productDetailsMap.put(productDetails.getProductId(), productDetails);
                // When the product has no subscription offer details, response gets neither
                // onSuccess nor onError.
                if (response != null && productDetails.getSubscriptionOfferDetails() != null) {
                    List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                    ArrayList<String> offerTags = new ArrayList<>();
                    // Tags are deduplicated in first-seen order: offers tagged [a, b] and [b, c]
                    // give [a, b, c].
                    for (int i = 0; i < offerDetails.size(); i++) {
                        for (String tag : offerDetails.get(i).getOfferTags()) {
                            if (!offerTags.contains(tag)) {
                                offerTags.add(tag);
                            }
                        }
                    }
                    response.onSuccess(offerTags);
                }
            }
        }

        // The map is empty when no entry matched the subscription product, and then the listener
        // is not called.
        if (payBilling.listener == null || payBilling.productDetailsMap.isEmpty()) {
            return;
        }

        payBilling.listener.onProductDetails(payBilling.productDetailsMap);
    }
}
