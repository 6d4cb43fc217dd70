/*
 * Chains the subscription purchases query into a purchase history query for subscriptions. It
 * passes the purchases, their result and both callbacks to a PurchaseHistoryListener, which
 * handles both answers together.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import it.qualebex.network.CoreController;

import java.util.List;

public final class SubscriptionPurchasesListener implements PurchasesResponseListener {

  public final SubscriptionRestoreConnectionListener    owner;
  public final CoreController.ParsedResponse  callback;
  public final CoreController.ParsedResponse restoreCallback;

  public SubscriptionPurchasesListener(SubscriptionRestoreConnectionListener owner, CoreController.ParsedResponse callback, CoreController.ParsedResponse restoreCallback) {
    this.owner = owner;
    this.callback = callback;
    this.restoreCallback = restoreCallback;
  }

  @Override
  public final void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
    // The history query runs whatever the purchases result was. The result code is checked only
    // later, in PurchaseHistoryListener, so the history is still refreshed after a failed
    // purchases query.
    QueryPurchaseHistoryParams queryPurchaseHistoryParams =
        QueryPurchaseHistoryParams.newBuilder().setProductType(ProductType.SUBS).build();
    // Callback order is kept: callback becomes the history listener's delayed callback and
    // restoreCallback its resultCallback.
    owner.billing.billingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams,
        new PurchaseHistoryListener(owner, callback, restoreCallback, billingResult, purchases));
  }

}
