/*
 * Response listener that casts a successful response to a String and otherwise ignores both
 * success and errors.
 */
package it.qualebex.qualebex.ui.activities;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

public final class DiscardStringResponseListener extends CoreResponseListener {

    @Override
    public void onSuccess (Object response) {

        String session = (String) response;
    }

    @Override
    public void onError(VolleyError error){}
}
