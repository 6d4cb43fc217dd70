/*
 * Finishes an encrypted-content load. From the premium product list it copies the first entry's
 * paywall, and the on-paywall flag of that entry's first product, onto the held ContentBody. It
 * then delivers the body through the originating EncryptedContentResponse's listener. A failed
 * product request still delivers the body, only without paywall data.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.dataModels.PremiumProduct;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.network.CoreController;

import java.util.List;

public final class PaywallResponse implements CoreController.ParsedResponse<List<ProductParameters>> {

    public final ContentBody body;

    public final EncryptedContentResponse contentCallback;

    public PaywallResponse(EncryptedContentResponse callback, ContentBody body) {
        this.contentCallback = callback;
        this.body = body;
    }

    @Override
    public void onSuccess(List<ProductParameters> response) {
        if (!response.isEmpty()) {
            body.setPayWall(response.get(0).getPayWall());
            // Requires the first entry's product list to be non-empty with a PremiumProduct first;
            // otherwise get or the cast throws.
            body.setOnPaywall(((PremiumProduct) response.get(0).getProductList().get(0)).isOnPaywall());
        }
        contentCallback.callback.listener.onSuccess(body);
    }

    @Override
    public void onError(String description) {
        contentCallback.callback.listener.onSuccess(body);
    }
}
