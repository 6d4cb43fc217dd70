/*
 * Listens for the restore connection started by ProductDetailsConnectionListener. Once setup
 * finishes, it starts the subscription purchases query, which in turn triggers the history query.
 * It keeps the billing service, the products and both callbacks so that a lost connection can
 * start over from product details.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.network.CoreController;

import java.util.List;

public final class SubscriptionRestoreConnectionListener implements BillingClientStateListener {

  public final PayBilling                 billing;
  public final CoreController.ParsedResponse callback;
  public final CoreController.ParsedResponse errorCallback;
  public final List<QueryProductDetailsParams.Product> products;

  public SubscriptionRestoreConnectionListener(PayBilling billing, CoreController.ParsedResponse callback, CoreController.ParsedResponse errorCallback, List<QueryProductDetailsParams.Product> products) {
    this.billing = billing;
    this.callback = callback;
    this.errorCallback = errorCallback;
    this.products = products;
  }

  @Override
  public final void onBillingSetupFinished(@NonNull BillingResult billingResult) {
    // The setup result code is not read here; the purchases query is issued whatever setup
    // returned.
    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
        .setProductType(BillingClient.ProductType.SUBS).build();
    billing.billingClient.queryPurchasesAsync(queryPurchasesParams,
        new SubscriptionPurchasesListener(this, callback, errorCallback));
  }

  @Override
  public final void onBillingServiceDisconnected() {
    // The callbacks are passed in swapped order, which undoes the swap made when this listener was
    // built, so the new product listener gets its original callback and restoreCallback.
    billing.billingClient.startConnection(
        new ProductDetailsConnectionListener(billing, products, errorCallback, callback));
  }

}
