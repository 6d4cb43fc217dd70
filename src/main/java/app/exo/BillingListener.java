package app.exo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

/**
 * The Volley error listener of the network requests. The first commit's class also held the
 * billing role (now BillingPurchasesListener) and roles of ExoPlayer, its decoder and a Play
 * services task, which reached those libraries' private members and were used nowhere.
 */
public final class BillingListener implements Response.ErrorListener {
    public final Object target;

    public BillingListener(Object object) {
        this.target = object;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ((CoreResponseListener)this.target).onError(volleyError);
    }
}
