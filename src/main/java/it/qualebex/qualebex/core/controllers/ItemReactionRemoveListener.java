package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.rest.CoreResponseListener;

/**
 * Hands the reply of an item reaction remove on as text, like an add.
 */
public final class ItemReactionRemoveListener extends ItemReactionAddListener {

    public ItemReactionRemoveListener(CoreResponseListener<String> listener) {
        super(listener);
    }
}
