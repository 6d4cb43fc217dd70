package com.outbrain.OBSDK.FetchRecommendations;

/** Stand-in for the Outbrain SDK's request: the page and the widget asked for (see com.outbrain.OBSDK.Outbrain). */
public class OBRequest {

    public final String url;
    public final String widgetId;

    public OBRequest(String url, String widgetId) {
        this.url = url;
        this.widgetId = widgetId;
    }
}
