/*
 * Receives the offer ids available for the billing products and maps each id to the id of the
 * product that carries it, first through each product's promotion id tokens and then through its
 * offer id token. The map and the raw id list are then posted to the UI thread for the offers
 * request. On an error, or a null or empty reply, the activity hides the progress overlay, shows
 * the generic error toast and closes. The activity is reached through the
 * PayBillingProductResponse that created this object.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.PremiumProduct;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.network.CoreController;

import java.util.HashMap;
import java.util.List;

public final class ProductOffersResponse implements CoreController.ParsedResponse {

    /**
     * The handler that created this one; its activity is the pay-billing screen this class
     * updates.
     */
    public final PayBillingProductResponse outer;
    /**
     * The product parameters whose product list is searched for the offer ids.
     */
    public final ProductParameters parameters;


    public ProductOffersResponse(final PayBillingProductResponse parentPayBillingProductResponse, final ProductParameters parametersProduct) {

        this.outer = parentPayBillingProductResponse;
        this.parameters = parametersProduct;
    }

    @Override
    public void onError(String message) {


        // Error handling is posted to the UI thread, while the null and empty paths below touch
        // views directly on the calling thread.
        this.outer.activity.runOnUiThread(new ErrorOrRefreshRunnable(this, 0));


    }

    @Override
    public void onSuccess(Object response) {

        boolean tag;
        List<String> filterOfferIds;

        if (response != null) {

            filterOfferIds = (List<String>) response;

        } else {

            filterOfferIds = null;
        }


        if (filterOfferIds != null) {

            if (!filterOfferIds.isEmpty()) {

                // The product list must be non-null, because every filter id is checked against
                // every product in it.
                List<PremiumProduct> premiumProductList = parameters.getProductList();
                HashMap<String, String> offerExistingTagIds = new HashMap<>();

                // Each offer id is compared, ignoring case, with every non-empty promotion token
                // of every product; when several products match the same id, the later one
                // overwrites the earlier.
                for (String offerId : filterOfferIds) {

                    for (PremiumProduct existingOffer : premiumProductList) {

                        List<String> promoIdTokens = existingOffer.getPromotionIdToken();
                        if (promoIdTokens != null) {

                            if (!promoIdTokens.isEmpty()) {

                                for (String promoTokenId : promoIdTokens) {

                                    if (!promoTokenId.isEmpty()) {

                                        if (promoTokenId.equalsIgnoreCase(offerId)) {

                                            offerExistingTagIds.put(offerId, existingOffer.getId());

                                        }

                                    }

                                }


                            }

                        }

                    }

                }

                // This second pass runs after the first, so a match on an offer token replaces a
                // promotion-token match for the same id. For example, an id found as a promotion
                // token of product A and as the offer token of product B ends up mapped to B's id.
                for (String offerId : filterOfferIds) {

                    for (PremiumProduct existingOffer : premiumProductList) {

                        String offerIdToken = existingOffer.getOfferIdToken();
                        if (offerIdToken != null) {

                            if (!offerIdToken.isEmpty()) {

                                tag = offerIdToken.equalsIgnoreCase(offerId);

                                if (tag) {

                                    offerExistingTagIds.put(offerId, existingOffer.getId());

                                }

                            }

                        }

                    }

                }

                // Debug log of the final map from offer id to product id.
                Log.d("PayBillingActivity", String.format("%s %s", "Offer tags", offerExistingTagIds));

                if (filterOfferIds.isEmpty()) {

                    this.outer.activity.progressContainer.setVisibility(View.GONE);
                    this.outer.activity.progressBar.setVisibility(View.GONE);
                    Toast.makeText(outer.activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                    this.outer.activity.finish();

                }

                // The full filter list, including ids that matched no product, is passed on
                // together with the map.
                this.outer.activity.runOnUiThread(new OfferMapRunnable(this, offerExistingTagIds, filterOfferIds));


            } else {

                this.outer.activity.progressContainer.setVisibility(View.GONE);
                this.outer.activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(outer.activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                this.outer.activity.finish();
            }

        } else {

            this.outer.activity.progressContainer.setVisibility(View.GONE);
            this.outer.activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(outer.activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
            this.outer.activity.finish();
        }


    }
}
