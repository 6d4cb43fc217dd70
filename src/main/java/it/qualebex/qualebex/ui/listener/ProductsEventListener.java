package it.qualebex.qualebex.ui.listener;

import it.qualebex.network.CoreController;

import org.json.JSONObject;

/**
 * Outcome of a store purchase, and the server call that registers it.
 */
public interface ProductsEventListener {

    void onSubscriptionComplete();

    void onSubscriptionError();

    /**
     * Registers the store receipt (purchaseJson) for the user's premium uuid with the offer tag.
     */
    void onBuyPremiumProduct(String purchaseJson, String uuid, String offerTag, CoreController.ParsedResponse<JSONObject> response);
}
