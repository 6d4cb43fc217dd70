package com.outbrain.OBSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Viewability.OBTextView;

import java.util.ArrayList;

/**
 * Stand-in for the Outbrain Android SDK (com.outbrain.OBSDK), which no registry serves; only the
 * members the app calls. The recommendation service is not rebuilt: the partner key the app registers
 * is kept, and a fetch answers through the listener with no recommendations.
 */
public final class Outbrain {

    private static String partnerKey;

    private Outbrain() {
    }

    /** Registers the app's partner key, as the application does at its start. */
    public static void register(Context context, String key) {
        partnerKey = key;
    }

    /** True once a partner key is registered. */
    public static boolean SDKInitialized() {
        return partnerKey != null;
    }

    /** Answers on the main thread, as the SDK does, with an empty list of recommendations. */
    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onOutbrainRecommendationsSuccess(new OBRecommendationsResponse(new ArrayList<>())));
    }

    /** Ties the view to the widget whose label it shows (the SDK measures its viewability). */
    public static void registerOBTextView(OBTextView textView, OBRequest request) {
        textView.request = request;
    }

    /** The address a click on the recommendation opens. */
    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.url;
    }
}
