package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply in the API's envelope {success, description, response | objects}: a reply without
 * success goes to the error side with its description; failures go to errorResponse.
 */
public abstract class ReplyListener extends CoreDefaultErrorResponseListener<JSONObject> {

    public interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    public ReplyListener(CoreController.ParsedResponse<?> errorResponse) {
        super(errorResponse);
    }

    @Override
    public final void onSuccess(JSONObject reply) throws JSONException {
        if (reply.optBoolean("success")) {
            onReply(reply);
        } else {
            onError(reply.optString("description"));
        }
    }

    public abstract void onReply(JSONObject reply) throws JSONException;

    /**
     * Each object of array, parsed; a null array is an empty list.
     */
    public static <T> List<T> list(JSONArray array, Parser<T> parser) throws JSONException {
        List<T> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(parser.parse(array.getJSONObject(i)));
        }
        return items;
    }
}
