/*
 * Parses the featured list into Channel objects. The response must be a JSONObject with an
 * "objects" array. Each element becomes a Channel built with a fixed base URL. Unlike the dossier
 * and channel listeners, it passes the flag true. The finished list goes to the callback. A
 * missing field or a bad element throws JSONException, so nothing is delivered.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeaturedListListener extends CoreDefaultErrorResponseListener {
    public final CoreController.ParsedResponse callback;

    public FeaturedListListener(CoreController.ParsedResponse response, CoreController.ParsedResponse callback) {
        super(response);
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) throws JSONException {
        JSONArray jsonArray = ((JSONObject) object).getJSONArray("objects");
        ArrayList<Channel> modelList = new ArrayList<>();
        Channel model;

        for (int i = 0; i < jsonArray.length(); i++) {
            // The flag is true here, while the channel and dossier listeners pass false.
            model = new Channel("https://www.portal.example/~shared/do/api/mobile-app/", jsonArray.getJSONObject(i), true);
            modelList.add(model);
        }

        callback.onSuccess(modelList);
    }
}
