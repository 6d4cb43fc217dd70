package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.network.CoreController;

/**
 * The content listener of one load and the products controller that fetches a locked body's
 * paywall.
 */
public final class ContentLoadCallbacks {

    public final CoreController.ParsedResponse<ContentBody> listener;
    public final ProductsCtrl productsCtrl;

    public ContentLoadCallbacks(CoreController.ParsedResponse<ContentBody> listener, ProductsCtrl productsCtrl) {
        this.listener = listener;
        this.productsCtrl = productsCtrl;
    }
}
