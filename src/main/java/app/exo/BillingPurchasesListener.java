/*
 * Handles purchase updates from the billing client for the PayBilling held in target. If the
 * result is OK, a list is present and no batch is pending, it acknowledges each purchased item and
 * clears the purchase flags. Any other case logs a cancel or an error and clears the same flags.
 * The pending flag is reset by the handler after 1000 ms, so a repeat OK update inside that window
 * takes the logging path instead.
 */
package app.exo;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.billing.PurchaseAcknowledgeListener;

import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.qualebex.ui.activities.PayBillingActivity;

import java.util.List;

/**
 * PayBilling's PurchasesUpdatedListener: the billing role of the first commit's BillingListener,
 * which also served as the Volley error listener of the network requests.
 */
public final class BillingPurchasesListener implements PurchasesUpdatedListener {
    /**
     * Must be a PayBilling; onPurchasesUpdated casts it without checking.
     */
    public final Object target;

    @Override
    public final void onPurchasesUpdated(BillingResult result, List list) {
        PayBilling payBilling = (PayBilling)this.target;
        if (result.getResponseCode() == 0 && list != null && !payBilling.pending) {
            payBilling.pending = true;
            // The purchases are taken as processed 1000 ms later.
            payBilling.handler.postDelayed(() -> payBilling.pending = false, 1000L);
            for (Object item : list) {
                Purchase purchase = (Purchase)item;
                // State 1 is PURCHASED, so pending purchases are not acknowledged here.
                if (purchase.getPurchaseState() != 1) continue;
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                payBilling.billingClient.acknowledgePurchase(params, new PurchaseAcknowledgeListener(payBilling, purchase));
            }
            PayBilling.flowInProgress = false;
            PayBillingActivity.isPurchasing = false;
            return;
        }
        // Code 1 is a user cancel; an OK result with a null list or arriving while pending ends up
        // in the error log.
        if (result.getResponseCode() == 1) {
            Log.d("PayBilling", "Cancelling purchase flow");
        } else {
            Log.e("PayBilling", result.getDebugMessage());
        }
        PayBillingActivity.isPurchasing = false;
        PayBilling.flowInProgress = false;
    }

    public BillingPurchasesListener(Object object) {
        this.target = object;
    }
}
