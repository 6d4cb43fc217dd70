/*
 * Adapts one stored object to two callbacks. The pull-to-refresh listener hides the refresh layout
 * of a ChannelsFragment and reloads its channels. The location success listener sets the current
 * position of a ChannelMapFragment. Each method casts the target to its own type, so a target of
 * the wrong type fails with a ClassCastException.
 */
package app.exo;

import android.location.Location;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;

public final class DelegatingCallback implements SwipeRefreshLayout.OnRefreshListener, OnSuccessListener {
    public final Object target;

    public DelegatingCallback(Object object) {
        this.target = object;
    }

    /**
     * The view is hidden before the channels are reloaded.
     */
    @Override
    public final void onRefresh() {
        ((ChannelsFragment)this.target).swipeRefresh.setVisibility(View.GONE);
        ((ChannelsFragment)this.target).loadChannels();
    }

    @Override
    public final void onSuccess(Object result) {
        ChannelMapFragment fragment = (ChannelMapFragment)this.target;
        Location location = (Location)result;
        // A null result means no last known location, so the fragment's default position is used
        // instead.
        if (location != null) {
            fragment.currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
            return;
        }
        // No known location: fall back to the default position.
        LatLng defaultLatLng = fragment.defaultPosition;
        // A fresh LatLng is built from the default's coordinates, so currentPosition never shares
        // the defaultPosition instance.
        fragment.currentPosition = new LatLng(defaultLatLng.latitude, defaultLatLng.longitude);
    }
}
