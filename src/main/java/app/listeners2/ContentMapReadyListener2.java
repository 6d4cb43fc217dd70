/*
 * Prepares a content map holder's Google map when it becomes ready. It places a pin marker at a
 * fixed default position and locks the map into a static preview centred there. It then hands
 * marker taps and map taps to two other listeners that receive the same holder. A null map
 * produces only a short toast.
 */
package app.listeners2;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.exo.DelegatingMapListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;

public final class ContentMapReadyListener2 implements OnMapReadyCallback {
    private final NewContentAdapter.ContentMapHolder holder;

    public ContentMapReadyListener2(NewContentAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMapReady(@Nullable GoogleMap map) {
        if (map == null) {
            Toast.makeText(holder.mapView.getContext(), holder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // fixed default position for the marker
            LatLng position = new LatLng(Double.parseDouble("45.4654"), Double.parseDouble("9.1859"));
            // Position and pin drawable are both set on the holder's marker options before
            // addMarker, so the added marker carries both.
            holder.marker.position(position);
            holder.marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            map.addMarker(holder.marker);
            // With every gesture and control disabled, the camera stays on the default point.
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            // The camera jumps without animation to the same point as the marker, at zoom 14.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder()
                            .target(position)
                            .zoom(14)
                            .build()
            ));
            // Click handlers are registered last; both receive this same holder.
            map.setOnMarkerClickListener(new ContentMarkerClickListener(holder));
            map.setOnMapClickListener(new DelegatingMapListener(holder));
        }
    }
}
