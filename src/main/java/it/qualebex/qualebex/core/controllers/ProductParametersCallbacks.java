/*
 * Marks a ProductCallbacks as belonging to the product-list request. It adds nothing, leaving
 * onSuccess and onError to subclasses.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;

/**
 * ProductCallbacks of the product-list request.
 */
public abstract class ProductParametersCallbacks extends ProductCallbacks {

    public ProductParametersCallbacks(ProductsCtrl controller, CoreController.ParsedResponse listener) {
        super(controller, listener);
    }
}
