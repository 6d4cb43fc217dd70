/*
 * Passes the reply's objects array to ReplyListener.list with the CityApp constructor and hands
 * the resulting list to listener.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The city apps of the network {success, objects: [...]}. Failures go to errorResponse.
 */
public class AllCitiesListener extends ReplyListener {

    public final CoreController.ParsedResponse<List<CityApp>> listener;

    public AllCitiesListener(CoreController.ParsedResponse<?> errorResponse, CoreController.ParsedResponse<List<CityApp>> listener) {
        super(errorResponse);
        this.listener = listener;
    }

    @Override
    public void onReply(JSONObject reply) throws JSONException {
        // getJSONArray throws JSONException when objects is missing or is not an array, so such a
        // reply never reaches listener.
        listener.onSuccess(list(reply.getJSONArray("objects"), CityApp::new));
    }
}
