package it.qualebex.qualebex.ui.listener;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.HashMap;

/**
 * What the store's billing client reports: the subscription product's details and a finished
 * purchase with the offer it was bought with.
 */
public interface PayBillingEventListener {

    void onProductDetails(HashMap<String, ProductDetails> detailsMap);

    void onPurchaseCompleted(Purchase purchase, String offer);
}
