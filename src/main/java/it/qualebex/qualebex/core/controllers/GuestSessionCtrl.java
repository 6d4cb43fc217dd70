package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the token a visitor who has not signed in sends with each call.
 */
public class GuestSessionCtrl extends UICtrl {

    public GuestSessionCtrl(VolleyUi view) {
        super(view);
    }

    public static String getDeviceId(Context context) {
        return QualeBexSession.getInstance(context).getDeviceId(context);
    }

    /**
     * Asks the server for a new guest token for this device and keeps it in the session before
     * handing it on.
     */
    public void fetchGuestToken(final CoreController.ParsedResponse<? super String> callback) {
        final Context context = getView().getContext();
        ((APICtrl) rest).getGuestToken(getDeviceId(context), new CoreDefaultErrorResponseListener<JSONObject>(callback) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                String token = response.getJSONObject("response").getString("token");
                getSession().refreshToken(token, context);
                callback.onSuccess(token);
            }
        });
    }
}
