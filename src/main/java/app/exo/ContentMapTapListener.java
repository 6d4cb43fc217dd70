package app.exo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;

/**
 * A tap on the event form's map preview picks the place, as a tap on the field does.
 */
public final class ContentMapTapListener implements GoogleMap.OnMapClickListener {

    public final NewEventAdapter.ContentMapHolder holder;

    public ContentMapTapListener(NewEventAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        new MapTapListener(holder, 0).onMapClick(latLng);
    }
}
