package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dataModels.PremiumProduct;

/**
 * What the paywall asks of the screen that hosts it.
 */
public interface PaySubscriptionEventListener {

    boolean isLogged();

    void onClose();

    void onPremiumSubscribe(PremiumProduct product);

    void onPremiumSubscribeUpdate(String productId, String purchaseToken, String oldPurchase);

    void showPremiumRestoreDialog();

    /**
     * The newsletter page's pay button: the offers follow.
     */
    void onShowPay();

    void onSubscriptionSign();

    void onSubscriptionRestore();

    void onSignAndRestore();

    void onSign();
}
