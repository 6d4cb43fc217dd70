/*
 * Sets up a small map preview that cannot be moved once Google Maps hands over its map. It places
 * a custom pin at fixed coordinates on the holder's marker options and switches off every gesture
 * and on-screen control. It then centres the camera on the pin at zoom 14 and sends marker taps
 * and map taps to two handlers built from the same holder and code 3. If no map arrives, it only
 * shows a short toast and leaves the map alone.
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

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;

import java.util.Objects;

import app.exo.MapTapListener;
import app.exo.MultiEventHandler;

public final class ContentMapReadyListener3 implements OnMapReadyCallback {
    public final NewDiscussionAdapter.ContentMapHolder holder;

    public ContentMapReadyListener3(NewDiscussionAdapter.ContentMapHolder contentMapHolder) {
        this.holder = contentMapHolder;
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(GoogleMap googleMap) {
        NewDiscussionAdapter.ContentMapHolder contentMapHolder = this.holder;
        int mapViewType = NewDiscussionAdapter.ContentMapHolder.VIEW_TYPE;
        // Throws a NullPointerException at once if the listener was built with a null holder,
        // before the toast path reads the holder's map view.
        Objects.requireNonNull(contentMapHolder);
        if (googleMap == null) {
            Toast.makeText(contentMapHolder.mapView.getContext(), contentMapHolder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        // The pin position is parsed from fixed text and not taken from the holder, so every map
        // set up here shows the same spot.
        LatLng latLng = new LatLng(Double.parseDouble("45.4654"), Double.parseDouble("9.1859"));
        // The marker options belong to the holder and are changed in place before the marker is
        // added, so the position and icon stay on that options object for any later use of it.
        contentMapHolder.markerOptions.position(latLng);
        contentMapHolder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
        googleMap.addMarker(contentMapHolder.markerOptions);
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.0f).build()));
        // Both tap handlers get the same holder and the same code 3, so a tap on the pin and a tap
        // elsewhere on the map reach logic tied to this holder.
        googleMap.setOnMarkerClickListener(new MapTapListener(contentMapHolder, 3));
        googleMap.setOnMapClickListener(new MultiEventHandler(contentMapHolder, 3));
    }
}
