package com.outbrain.OBSDK;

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
 * members the app calls. The recommendation service is not rebuilt: no partner is registered here,
 * and a fetch answers through the listener with no recommendations.
 */
public final class Outbrain {

    private Outbrain() {
    }

    /** False: the app never registers a partner key with this stand-in. */
    public static boolean SDKInitialized() {
        return false;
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
