/*
 * Sets up a small, non-interactive preview map once Google Maps delivers it. It places a pin
 * marker at fixed coordinates, turns all gestures and controls off, and centres the camera there
 * at zoom 14. Taps on the marker and taps on the map go to two separate listeners, both built with
 * the same holder.
 */
package app.listeners2;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.exo.ContentMapTapListener;
import app.exo.DelegatingMapListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;

public final class ContentMapReadyListener implements OnMapReadyCallback {
    public final NewEventAdapter.ContentMapHolder holder;

    public ContentMapReadyListener(NewEventAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        // With no map, only the location alert toast is shown and nothing else is set up.
        if (map == null) {
            Toast.makeText(holder.mapView.getContext(), holder.mapView.getContext().getString(R.string.gps_dialog_alert),
                    Toast.LENGTH_SHORT).show();
        } else {
            LatLng location = new LatLng(Double.parseDouble("45.4654"), Double.parseDouble("9.1859"));
            // markerOptions belongs to the holder, so the position and icon written here stay on
            // that shared object after addMarker.
            holder.markerOptions.position(location);
            holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            map.addMarker(holder.markerOptions);
            UiSettings uiSettings = map.getUiSettings();
            // Turning gestures off keeps the preview still; marker and map click callbacks are
            // separate from gestures, so the listeners set below still fire.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            // moveCamera jumps straight to the pin at zoom 14, with no animation.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(location)
                    .zoom(14.0F).build()));
            map.setOnMarkerClickListener(new DelegatingMapListener(holder));
            map.setOnMapClickListener(new ContentMapTapListener(holder));
        }
    }
}
