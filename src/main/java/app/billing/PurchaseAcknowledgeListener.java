/*
 * Any response code other than OK is dropped, with no log and no callback. On OK, the session flag
 * is set before any parsing, so a JSON failure still leaves the session subscribed. The event
 * listener is also still notified in that case, because the notify step sits after the try block.
 */
package app.billing;

import android.content.ContextWrapper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import it.qualebex.qualebex.dataModels.PurchaseHistory;
import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.qualebex.ui.listener.PayBillingEventListener;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the session as subscribed once a purchase is acknowledged, records its products and
 * notifies the billing event listener.
 */
public final class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {

  public final PayBilling billingService;
  public final Purchase   purchase;

  public PurchaseAcknowledgeListener(PayBilling billingService, Purchase purchase) {
    this.billingService = billingService;
    this.purchase = purchase;
  }

  @Override
  public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      Log.d("PayBilling", "SUBSCRIBED");
      QualeBexSession session = billingService.session;
      if (session != null) {
        session.setPayBillingSubscription(true, billingService.activity.getBaseContext());
      }
      try {
        JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
        // The map is created only if absent, so entries from an earlier history query are kept and
        // added to.
        if (billingService.purchaseHistoryMap == null) {
          billingService.purchaseHistoryMap = new HashMap<>();
        }
        // A product already in the map keeps its earlier entry; this purchase is recorded only for
        // products not seen before.
        for (String productId : purchase.getProducts()) {
          if (!billingService.purchaseHistoryMap.containsKey(productId)) {
            billingService.purchaseHistoryMap.put(productId, new PurchaseHistory(purchaseJson));
          }
        }
        // Overwrites any identifiers stored by an earlier history or acknowledge step with this
        // purchase's identifiers.
        billingService.accountIdentifiers = purchase.getAccountIdentifiers();
        Log.d("PayBilling",
            String.format("%s %s", "Account ID:", billingService.accountIdentifiers.getObfuscatedAccountId()));
        Log.d("PayBilling", String.format("%s %s", "Verified purchase:", purchase.getOriginalJson()));
      } catch (JSONException e) {
        Log.e("PayBilling", e.getMessage());
      }
      PayBillingEventListener eventListener = billingService.listener;
      if (eventListener != null) {
        ContextWrapper context = billingService.activity;
        QualeBexSession currentSession;
        String subscriptionOffer;
        // The offer is read only when both activity and session exist; otherwise an empty string
        // is passed, so the listener is still notified.
        if (context != null && (currentSession = billingService.session) != null) {
          subscriptionOffer = currentSession.getSubscriptionOffer(context.getBaseContext());
        } else {
          subscriptionOffer = "";
        }
        eventListener.onPurchaseCompleted(purchase, subscriptionOffer);
      }
    }
  }

}
