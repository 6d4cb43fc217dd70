package renbetra;

import android.app.Activity;

import com.apphud.sdk.Apphud;

import it.qualebex.qualebex.core.controllers.PayBillingCtrl;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.qualebex.dataModels.PurchaseHistory;
import it.qualebex.network.CoreController;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Restore after sign-in: with the premium product known, the store's purchase history is read
 * and the product's purchase is sent for the user to restore.
 */
public final class ProductResponseHandler implements CoreController.ParsedResponse<List<ProductParameters>> {

    public final PremiumUserCtrl ctrl;
    public final String userToken;

    public ProductResponseHandler(PremiumUserCtrl ctrl, String userToken) {
        this.ctrl = ctrl;
        this.userToken = userToken;
    }

    @Override
    public void onSuccess(List<ProductParameters> products) {
        if (products == null || products.isEmpty() || products.get(0).getProductList() == null
                || products.get(0).getProductList().isEmpty()) {
            onError("");
            return;
        }
        final String productId = products.get(0).getProductList().get(0).getProductId().toLowerCase(Locale.ROOT);
        ctrl.payBillingCtrl = new PayBillingCtrl((Activity) ctrl.getView().getContext(), productId, ctrl, null,
                new CoreController.ParsedResponse<HashMap<String, PurchaseHistory>>() {
                    @Override
                    public void onSuccess(HashMap<String, PurchaseHistory> history) {
                        PurchaseHistory purchase = history != null ? history.get(productId) : null;
                        if (purchase != null) {
                            ctrl.onPremiumRestore(Apphud.INSTANCE.userId(), purchase.toJson(), userToken);
                        } else {
                            ctrl.session.setRestoreSubscription(false, ctrl.getView().getContext());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ProductResponseHandler.this.onError(error);
                    }
                });
    }

    /**
     * Without a product or a purchase there is nothing to restore: the restore is dropped and the
     * user's entitlements are loaded as after any sign-in.
     */
    @Override
    public void onError(String error) {
        ctrl.session.setRestoreSubscription(false, ctrl.getView().getContext());
        ctrl.fetchUserPremium();
    }
}
