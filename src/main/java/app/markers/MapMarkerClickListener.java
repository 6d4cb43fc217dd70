package app.markers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.exo.MapTapListener;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

/**
 * A tap on the marker of the ad form's map preview picks the place, as a tap on the field does.
 */
public final class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    public final NewProductAdapter.ContentMapHolder holder;

    public MapMarkerClickListener(NewProductAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return new MapTapListener(holder, 4).onMarkerClick(marker);
    }
}
