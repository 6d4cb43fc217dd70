/*
 * Centres a map preview on a given location once Google Maps delivers the map, with every gesture
 * and control turned off. Unlike ContentMapReadyListener, the location comes from the constructor,
 * and no marker icon or click listeners are set here.
 */
package app.listeners2;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;

public final class LocationMapReadyListener implements OnMapReadyCallback {

    public final NewEventAdapter.ContentMapHolder holder;
    public final LatLng location;

    public LocationMapReadyListener(NewEventAdapter.ContentMapHolder holder, LatLng location) {
        this.holder = holder;
        this.location = location;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // With no map, only the location alert toast shows.
        if (googleMap == null) {
            Toast.makeText(holder.mapView.getContext(), holder.mapView.getContext().getString(R.string.gps_dialog_alert),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The location goes into the holder's markerOptions, an object shared with other code
            // that uses the holder.
            holder.markerOptions.position(location);
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            // Zoom 14 on the given point; moveCamera applies it at once, with no animation.
            CameraPosition cp = new CameraPosition.Builder().target(location).zoom(14.0F).build();
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
            googleMap.moveCamera(cu);
        }
    }
}
