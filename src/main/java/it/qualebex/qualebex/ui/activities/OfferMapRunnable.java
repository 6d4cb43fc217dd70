/*
 * Posted to the UI thread by ProductOffersResponse. Requests the product offers for the matched
 * offer map and hands the raw offer id list to a PayBillingFallbackResponse, which builds the
 * purchase screen from the reply.
 */
package it.qualebex.qualebex.ui.activities;

import java.util.HashMap;
import java.util.List;

public final class OfferMapRunnable implements Runnable {

    public final ProductOffersResponse parent;
    public final HashMap offers;
    public final List offerIds;

    public OfferMapRunnable(ProductOffersResponse parentP, HashMap hashMapOffers, List offerIdsTokens) {

        this.parent = parentP;
        this.offers = hashMapOffers;
        this.offerIds = offerIdsTokens;

    }

    @Override
    public void run() {

        parent.outer.activity.getOffersProduct(offers, new PayBillingFallbackResponse(parent.outer.activity, offerIds));

    }
}
