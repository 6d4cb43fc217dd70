package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;

/**
 * A token callback of ProductsCtrl that keeps the caller's listener for the reply's listener of
 * the request it starts.
 */
public abstract class ProductCallbacks implements CoreController.ParsedResponse<String> {

    public final ProductsCtrl controller;
    public final CoreController.ParsedResponse listener;

    public ProductCallbacks(ProductsCtrl controller, CoreController.ParsedResponse listener) {
        this.controller = controller;
        this.listener = listener;
    }
}
