package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.Map;

/**
 * The reply to a link's HEAD request: a redirect's Location is the article's address; without one
 * the link itself is.
 */
public final class ArticleUrlResponse extends CoreDefaultErrorResponseListener<String> {

    public final CoreController.ParsedResponse<String> listener;
    public final String url;

    public ArticleUrlResponse(CoreController.ParsedResponse<String> listener, String url) {
        super(listener);
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onSuccess(String response) {
        Map<String, String> headers = getResultHeaders();
        String location = headers != null ? headers.get("Location") : null;
        listener.onSuccess(location != null && !location.isEmpty() ? location : url);
    }
}
