package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.network.CoreController;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's posted contents {success, objects: [...]}; a reply without objects is an empty list.
 * Failures go to errorResponse.
 */
public class ArticlesCallbacks extends ReplyListener {

    public final CoreController.ParsedResponse<List<UserContent>> listener;

    public ArticlesCallbacks(CoreController.ParsedResponse<?> errorResponse, CoreController.ParsedResponse<List<UserContent>> listener) {
        super(errorResponse);
        this.listener = listener;
    }

    @Override
    public void onReply(JSONObject reply) throws JSONException {
        listener.onSuccess(list(reply.optJSONArray("objects"), UserContent::new));
    }
}
