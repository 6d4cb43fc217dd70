package it.qualebex.network.uielements;

import android.content.Context;

/**
 * Anything requests are made for: an activity, a fragment or a worker. Its context reaches the
 * request queue and the session.
 */
public interface VolleyUi {
    Context getContext();
}
