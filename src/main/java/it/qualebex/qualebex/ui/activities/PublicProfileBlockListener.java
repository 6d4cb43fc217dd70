/*
 * Reply handler for a block-related request on a public profile. On success it marks the profile
 * as not blocked, without using the response text; on error it shows a server error toast and
 * leaves the block state unchanged.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.network.rest.CoreResponseListener;

public final class PublicProfileBlockListener extends CoreResponseListener {

    public final PublicProfileActivity activity;

    public PublicProfileBlockListener(PublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        String response = (String) obj;
        activity.setIsBlock(false);
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
    }
}
