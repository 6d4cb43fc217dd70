/*
 * Closes the premium profile screen when the server call succeeds, without using the JSON body; on
 * error it shows a generic server error toast and leaves the screen open.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;

import org.json.JSONObject;

public final class PremiumProfileCloseListener implements CoreController.ParsedResponse {

    public final PremiumProfileActivity activity;

    public PremiumProfileCloseListener(PremiumProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        activity.finish();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
    }
}
