package notifications;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

/**
 * Reply to a push-notification request (on, off, preference): success, or the server's
 * description; a failed request goes to errorResponse.
 */
public final class EnableNotificationsCallback extends CoreDefaultErrorResponseListener<JSONObject> {

    public final CoreController.ParsedResponse<Void> listener;

    public EnableNotificationsCallback(CoreController.ParsedResponse<?> errorResponse, CoreController.ParsedResponse<Void> listener) {
        super(errorResponse);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (response.optBoolean("success")) {
            listener.onSuccess(null);
        } else {
            listener.onError(response.optString("description"));
        }
    }
}
