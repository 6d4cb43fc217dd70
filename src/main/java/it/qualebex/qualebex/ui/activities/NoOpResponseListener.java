/*
 * Response listener that ignores both outcomes, for calls whose result needs no handling; the
 * success value is only cast to String.
 */
package it.qualebex.qualebex.ui.activities;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

public final class NoOpResponseListener extends CoreResponseListener {

    @Override
    public void onSuccess(Object obj) {
        String response = (String) obj;
    }

    @Override
    public void onError(VolleyError error) {}
}
