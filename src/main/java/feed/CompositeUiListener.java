/*
 * Routes three UI callbacks through one listener: a pull-to-refresh gesture, a map tap and the
 * map's my-location button. Each callback casts the shared target to a different type, so an
 * instance works only for the callback whose type it was built with. Any other callback throws
 * ClassCastException.
 */
package feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.map.MapFragment;

public final class CompositeUiListener implements SwipeRefreshLayout.OnRefreshListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener
{
    public final Object target;

    public CompositeUiListener(Object target)
    {
        this.target = target;
    }

    @Override
    public void onRefresh()
    {
        ((EditFollowSearchAdapter) target).swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        FeedEventHolder holder = (FeedEventHolder) target;
        // Opens directions to the holder's current item, using its location and event info.
        holder.openDirections(holder.item.location, holder.item.eventInfo);
    }

    @Override
    public boolean onMyLocationButtonClick()
    {
        // Returning true consumes the click when GPS is off, which suppresses the map's default
        // move to the user's location.
        return !((MapFragment) target).locationHelper.isGpsEnabled();
    }
}
