package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the like replies {success, response, description}: a reply without success goes to the
 * error side with its description.
 */
public abstract class LikeReplyListener extends CoreDefaultErrorResponseListener<JSONObject> {

    public LikeReplyListener(CoreController.ParsedResponse<?> callback) {
        super(callback);
    }

    @Override
    public final void onSuccess(JSONObject reply) throws JSONException {
        if (reply.optBoolean("success")) {
            onReply(reply);
        } else {
            onError(reply.optString("description", ""));
        }
    }

    public abstract void onReply(JSONObject reply) throws JSONException;

    /**
     * The like state of id, in the server's own keys, so it reads back as the server's.
     */
    public static Like like(ContentId id, boolean enabled) {
        Map<String, Object> status = new HashMap<>();
        status.put("object_id", id.getId());
        status.put("object_domain", id.getDomain());
        status.put("enabled", enabled);
        return new Like(new JSONObject(status));
    }
}
