/*
 * Parses a sub-channel list into Channel objects built with the flag false. The response must be a
 * JSONObject with an "objects" array. Each element uses the parent channel's base URL, or a fixed
 * default when the parent is null, which is the case when ChannelCtrl requests the top-level list.
 * A JSONException stops parsing, and the callback gets no result.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubChannelsListener extends CoreDefaultErrorResponseListener {
    public final Channel channel;
    public final CoreController.ParsedResponse callback;

    public SubChannelsListener(CoreController.ParsedResponse response, Channel channel, CoreController.ParsedResponse callback) {
        super(response);
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) throws JSONException {
        JSONArray jsonArray = ((JSONObject) object).getJSONArray("objects");
        ArrayList<Channel> modelList = new ArrayList<>();
        Channel model;
        // When ChannelCtrl is called with a null channel, both the request URL and this parent are
        // null, so the default base URL is used.
        String baseUrl = (this.channel == null) ? "https://www.portal.example/~shared/do/api/mobile-app/" : this.channel.getBaseUrl();

        for (int i = 0; i < jsonArray.length(); i++) {
            model = new Channel(baseUrl, jsonArray.getJSONObject(i), false);
            modelList.add(model);
        }

        callback.onSuccess(modelList);
    }
}
