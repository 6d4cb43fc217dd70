/*
 * Sets up a fixed map preview centred on a position supplied when the listener is built. When the
 * map is ready, it writes that position into the holder's marker options, switches off all
 * gestures and controls, and moves the camera straight to it at zoom 14. A missing map only
 * produces a short toast.
 */
package app.listeners2;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;

public final class LocationMapReadyListener2 implements OnMapReadyCallback {
    public final NewDiscussionAdapter.ContentMapHolder holder;
    public final LatLng position;

    public LocationMapReadyListener2(NewDiscussionAdapter.ContentMapHolder contentMapHolder, LatLng latLng) {
        this.holder = contentMapHolder;
        this.position = latLng;
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(GoogleMap googleMap) {
        NewDiscussionAdapter.ContentMapHolder contentMapHolder = this.holder;
        LatLng latLng = this.position;
        if (googleMap == null) {
            Toast.makeText(contentMapHolder.mapView.getContext(), contentMapHolder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the shared marker options get the position here: no marker is added to the map and
        // no tap listeners are set, unlike the fixed-pin listener.
        contentMapHolder.markerOptions.position(latLng);
        // With gestures and controls all off, the camera move below fully decides what the user
        // sees, because they cannot pan or zoom away from it.
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.0f).build()));
    }
}
