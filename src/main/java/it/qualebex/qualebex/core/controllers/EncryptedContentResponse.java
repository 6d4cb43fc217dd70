/*
 * Passes a parsed ContentBody to callback.listener. An encrypted item that is not yet decrypted
 * first goes through callback.productsCtrl, so that a PaywallResponse can attach paywall data
 * before delivery. Errors go straight to the listener's onError.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.network.CoreController;

public final class EncryptedContentResponse implements CoreController.ParsedResponse<ContentBody> {

    /**
     * PaywallResponse reaches the caller's listener through this field.
     */
    public final ContentLoadCallbacks callback;

    public EncryptedContentResponse(ContentLoadCallbacks callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(ContentBody response) {

        final ContentBody full = response;
        // Encrypted items that are still locked get their paywall data before delivery
        if (full.isEncryptedItem() && !full.isDecryptedItem()) {
            callback.productsCtrl.getPremiumProductList(new PaywallResponse(this, full));
        } else {
            callback.listener.onSuccess(full);
        }
    }

    @Override
    public void onError(String description) {
        callback.listener.onError(description);
    }
}
