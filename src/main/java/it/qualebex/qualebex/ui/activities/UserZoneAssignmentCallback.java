/*
 * Receives the result of a user zone assignment request built from params. On success it logs the
 * response, stores the params' "id" value as the reassigned zone in the session and tracks an
 * "assigned" event. On error it logs the message and tracks an "error" event.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.network.CoreController;

import java.util.HashMap;

public final class UserZoneAssignmentCallback implements CoreController.ParsedResponse {

    public final MainActivity activity;
    public final HashMap params;

    public UserZoneAssignmentCallback(MainActivity activity, HashMap params){

        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(Object item) {

        // The response is cast to String only to log it.
        Log.d("UserZoneAssignment", (String) item);

        // The zone comes from the request params, not from the response.
        String zone = (String)params.get("id");
        activity.sessionManager.setUserZoneReassigned(activity.getContext(), zone);
        ((MainAppLauncher)activity.getApplicationContext()).getAnalytics().trackEvent(16, 52, "assigned");
    }

    @Override
    public void onError(String message) {

        Log.e("UserZoneAssignment", message);
        ((MainAppLauncher)activity.getApplicationContext()).getAnalytics().trackEvent(16, 52, "error");
    }
}
