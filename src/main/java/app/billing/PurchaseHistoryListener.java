/*
 * Runs as the last step of the restore chain and handles two results. The first is the purchase
 * history query, which it receives directly. The second is the current subscription purchases with
 * their result code, captured at construction. The history block touches only the history map and
 * callback, while the purchases block sets the session's subscribed flag from the stored result
 * alone.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import it.qualebex.qualebex.dataModels.PurchaseDetail;
import it.qualebex.qualebex.dataModels.PurchaseHistory;
import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

import app.tasks.DelayedCallbackRunnable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the subscription purchase history and the active subscription purchases on the billing
 * service, and updates the session's subscription state accordingly.
 */
public final class PurchaseHistoryListener implements PurchaseHistoryResponseListener {

  public final SubscriptionRestoreConnectionListener owner;
  public final CoreController.ParsedResponse callback;
  public final CoreController.ParsedResponse    resultCallback;
  /**
   * Result of the earlier purchases query, not of the history query; it alone gates the
   * subscription update below.
   */
  public final BillingResult              billingResult;
  public final List<Purchase>             purchases;

  public PurchaseHistoryListener(SubscriptionRestoreConnectionListener owner, CoreController.ParsedResponse callback, CoreController.ParsedResponse resultCallback, BillingResult billingResult, List<Purchase> purchases) {
    this.owner = owner;
    this.callback = callback;
    this.resultCallback = resultCallback;
    this.billingResult = billingResult;
    this.purchases = purchases;
  }

  @Override
  public final void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
    // An error, a null list or an empty history leaves the previous history map untouched and
    // skips the callback.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
        && purchaseHistoryRecordList != null && !purchaseHistoryRecordList.isEmpty()) {
      // Replaced rather than merged, so products absent from the new history disappear from the
      // map.
      owner.billing.purchaseHistoryMap = new HashMap<>();
      try {
        for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
          JSONObject recordJson = new JSONObject(record.getOriginalJson());
          for (String productId : record.getProducts()) {
            // The first record naming a product wins; later records for that product are ignored.
            if (!owner.billing.purchaseHistoryMap.containsKey(productId)) {
              owner.billing.purchaseHistoryMap.put(productId, new PurchaseHistory(recordJson));
            }
          }
          Log.d("PayBilling", String.format("%s %s", "History subscription:", record.getOriginalJson()));
        }
        if (callback != null) {
          // The callback is not invoked directly but posted on the service handler to run after
          // 1000 ms, through a DelayedCallbackRunnable holding the owner.
          owner.billing.handler.postDelayed(new DelayedCallbackRunnable(owner, callback, 1), 1000L);
        }
      } catch (JSONException e) {
        // A malformed record stops the loop, leaving the map with only the records before it, and
        // no delayed callback is posted.
        Log.e("PayBilling", e.getMessage());
        if (callback != null) {
          callback.onError(e.getMessage());
        }
      }
    }
    if (this.billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      // An OK result with an empty list counts as unsubscribed; any other result code leaves the
      // session flag as it was.
      if (!purchases.isEmpty()) {
        Log.d("PayBilling", "SUBSCRIBED");
        PayBilling billing = owner.billing;
        QualeBexSession session = billing.session;
        if (session != null) {
          session.setPayBillingSubscription(true, billing.activity.getBaseContext());
        }
        try {
          // Rebuilt each time with put, so for a product named by several purchases, the last
          // purchase wins.
          owner.billing.purchaseDetails = new HashMap<>();
          for (Purchase purchase : purchases) {
            JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
            for (String productId : purchase.getProducts()) {
              owner.billing.purchaseDetails.put(productId, new PurchaseDetail(purchaseJson));
            }
            // After the loop, this holds the identifiers of the last purchase parsed.
            owner.billing.accountIdentifiers = purchase.getAccountIdentifiers();
            Log.d("PayBilling",
                String.format("%s %s", "Account ID:", owner.billing.accountIdentifiers.getObfuscatedAccountId()));
            Log.d("PayBilling",
                String.format("%s %s", "Purchase subscription:", purchase.getOriginalJson()));
          }
        } catch (JSONException e) {
          // When parsing fails, the session is already marked subscribed, and purchaseDetails
          // keeps only the purchases before the bad one.
          Log.e("PayBilling", e.getMessage());
        }
      } else {
        Log.d("PayBilling", "UNSUBSCRIBED");
        PayBilling billing = owner.billing;
        QualeBexSession session = billing.session;
        if (session != null) {
          session.setPayBillingSubscription(false, billing.activity.getBaseContext());
        }
      }
    }
  }

}
