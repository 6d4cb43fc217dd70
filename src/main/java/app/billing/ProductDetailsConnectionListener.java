/*
 * Drives the first billing connection. When setup reports OK, it requests details for the
 * configured products, handing the result to a ProductDetailsListener along with callback, and
 * starts a restore connection that queries the subscription purchases and then their history. Any
 * other setup result goes to callback as an error. A lost service connection is retried with a
 * fresh listener that carries the same four values.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.network.CoreController;

import app.products.ProductDetailsListener;

import java.util.List;

/**
 * Once the billing client is connected, queries the product details and starts the connection
 * that restores the subscription state. Reconnects when the billing service disconnects.
 */
public final class ProductDetailsConnectionListener implements BillingClientStateListener {

  public final PayBilling                                 billing;
  public final List<QueryProductDetailsParams.Product>    products;
  /**
   * Receives the product details result and any setup error; when null, setup errors are not
   * reported.
   */
  public final CoreController.ParsedResponse              callback;
  /**
   * Passed to the restore listener in its first slot, so along the chain it becomes the history
   * listener's delayed callback.
   */
  public final CoreController.ParsedResponse              restoreCallback;

  public ProductDetailsConnectionListener(PayBilling billing, List<QueryProductDetailsParams.Product> products, CoreController.ParsedResponse callback, CoreController.ParsedResponse restoreCallback) {
    this.billing = billing;
    this.products = products;
    this.callback = callback;
    this.restoreCallback = restoreCallback;
  }

  @Override
  public final void onBillingSetupFinished(@NonNull BillingResult billingResult) {
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      QueryProductDetailsParams queryProductDetailsParams =
          QueryProductDetailsParams.newBuilder().setProductList(products).build();
      billing.billingClient.queryProductDetailsAsync(queryProductDetailsParams,
          new ProductDetailsListener(billing, callback));
      // The restore listener takes the two callbacks in swapped order, with restoreCallback first,
      // and swaps them back if it has to reconnect.
      billing.billingClient.startConnection(
          new SubscriptionRestoreConnectionListener(billing, restoreCallback, callback, products));
      Log.d("PayBilling", "Billing client connected");
    } else {
      if (callback != null) {
        callback.onError(billingResult.getDebugMessage());
      }
    }
  }

  @Override
  public final void onBillingServiceDisconnected() {
    // After a successful reconnect, the product query and the restore both run again with
    // unchanged values.
    billing.billingClient.startConnection(
        new ProductDetailsConnectionListener(billing, products, callback, restoreCallback));
  }

}
