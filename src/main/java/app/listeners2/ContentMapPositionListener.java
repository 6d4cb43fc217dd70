/*
 * Shows a fixed, non-interactive map preview centred on a supplied position for a content map
 * holder once the Google map is ready. The holder and position are stored at construction, and the
 * map framework later calls onMapReady. That method either reports a missing map with a toast, or
 * updates the marker options and moves the camera to the position.
 */
package app.listeners2;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;

public final class ContentMapPositionListener implements OnMapReadyCallback {
    private final NewContentAdapter.ContentMapHolder holder;
    private final LatLng position;

    public ContentMapPositionListener(NewContentAdapter.ContentMapHolder holder, LatLng position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onMapReady(@Nullable GoogleMap map) {
        // A null map is treated as unavailable: only a short toast with the GPS alert string,
        // taken from the map view's context, is shown.
        if (map == null) {
            Toast.makeText(holder.mapView.getContext(), holder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // Only the holder's marker options take the position; this method adds no marker to
            // the map.
            holder.marker.position(position);
            UiSettings uiSettings = map.getUiSettings();
            // Gestures, the location button, toolbar, zoom buttons and compass are all switched
            // off, so the user cannot pan or zoom the preview.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            // moveCamera jumps there without animation, at zoom 14.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder()
                            .target(position)
                            .zoom(14)
                            .build()
            ));
        }
    }
}
