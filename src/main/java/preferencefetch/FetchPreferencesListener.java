/*
 * Chains two asynchronous steps: the push-token task, then the preferences request. The reply is
 * parsed here and written into the controller's shared notificationPreferences map before the
 * listener hears success. Request failures reach the same listener through
 * CoreDefaultErrorResponseListener. A failed token task ends with MISSING_INSTANCEID_SERVICE and
 * no request.
 */
package preferencefetch;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Once Firebase has the device's push token, loads the zone preferences kept for it into the
 * controller's notificationPreferences, keyed by zone name. The reply's "response" is a list of
 * {name, disabled}.
 */
public final class FetchPreferencesListener implements OnCompleteListener<String> {

    public final PushNotificationCtrl ctrl;
    public final CoreController.ParsedResponse<Void> listener;
    public final String token;

    public FetchPreferencesListener(PushNotificationCtrl ctrl, CoreController.ParsedResponse<Void> listener, String token) {
        this.ctrl = ctrl;
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        // getResult on a failed task would throw, so the method stops here.
        if (!task.isSuccessful()) {
            listener.onError("MISSING_INSTANCEID_SERVICE");
            return;
        }
        ((APICtrl) ctrl.rest).getNotificationPreferences(token, task.getResult(), new CoreDefaultErrorResponseListener<JSONObject>(listener) {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray preferences = response.optJSONArray("response");
                // A reply without success is an error, and so is one whose "response" is missing
                // or not an array; in either case the map is left untouched.
                if (!response.optBoolean("success") || preferences == null) {
                    listener.onError(response.optString("description"));
                    return;
                }
                // Entries are merged by name: put replaces any entry with the same zone name, and
                // zones missing from the reply stay in the map.
                for (int i = 0; i < preferences.length(); i++) {
                    NotificationPreference preference = new NotificationPreference(preferences.optJSONObject(i));
                    ctrl.notificationPreferences.put(preference.getName(), preference);
                }
                listener.onSuccess(null);
            }
        });
    }
}
