/*
 * Adapts the Outbrain SDK's recommendation callbacks to a ParsedResponse. On success it passes
 * every recommendation from the SDK response on. On failure it reports the exception's localized
 * message, or its plain message when the localized one is null.
 */
package it.qualebex.qualebex.core.controllers;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

import it.qualebex.network.CoreController;

public final class AdOutbrainListener implements RecommendationsListener {
    public final CoreController.ParsedResponse response;

    public AdOutbrainListener(CoreController.ParsedResponse response) {
        this.response = response;
    }

    @Override
    public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse obRecommendationsResponse) {
        response.onSuccess(obRecommendationsResponse.getAll());
    }

    @Override
    public void onOutbrainRecommendationsFailure(Exception error) {
        String localizedMsg = error.getLocalizedMessage();
        this.response.onError(localizedMsg == null ? error.getMessage() : localizedMsg);
    }
}
