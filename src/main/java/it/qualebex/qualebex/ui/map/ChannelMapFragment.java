/*
 * Specialises the location picker's map for the map channel: instead of the centred pin it keeps
 * one marker per content, keyed by id, and reports camera stops to the host as positions to load.
 * markerClicked links the marker and camera callbacks. A marker tap or centerOn sets it, so the
 * camera move they cause ends without a reload, and the next idle resets it. Markers are only
 * added here, never removed, so the map keeps the contents of every area visited.
 */
package it.qualebex.qualebex.ui.map;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The map channel's map: one marker per content, keyed by the content's id. When the map stops
 * moving the contents around its centre are asked for; a tap on a marker shows its content.
 */
public class ChannelMapFragment extends MapFragment {

    public interface Listener {
        void loadPosition(LatLng position);

        void showChannel(String id, boolean center);
    }

    /**
     * Used whenever no device position is available: GPS off, permission refused or no last
     * location.
     */
    public final LatLng defaultPosition = new LatLng(45.4654, 9.1859);
    public LatLng currentPosition = defaultPosition;
    public final Map<String, Marker> markers = new HashMap<>();
    /**
     * Set by a marker tap, whose camera move must not reload the contents.
     */
    public boolean markerClicked;
    public Listener listener;

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        // The host must implement Listener; any other context fails here with ClassCastException.
        listener = (Listener) context;
    }

    /**
     * The GPS button asks for the position itself rather than through a positionListener.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the click listener the superclass set on the same button.
        view.findViewById(R.id.map_gps).setOnClickListener(v -> onGpsClick());
    }

    @Override
    public void onMapReady(@NonNull GoogleMap map) {
        googleMap = map;
        map.setOnMarkerClickListener(marker -> {
            markerClicked = true;
            // Linear search from marker back to id, since markers is keyed by id.
            for (Map.Entry<String, Marker> entry : markers.entrySet()) {
                if (entry.getValue().equals(marker)) {
                    listener.showChannel(entry.getKey(), false);
                    break;
                }
            }
            // Returning false keeps the map's default marker behaviour, which moves the camera to
            // the marker and opens its info window; that move is what markerClicked guards.
            return false;
        });
        map.setOnCameraIdleListener(() -> {
            if (!markerClicked) listener.loadPosition(map.getCameraPosition().target);
            markerClicked = false;
        });
        // The first camera move ends in an idle callback with markerClicked still false, so the
        // first contents load from here.
        showPosition(currentPosition);
    }

    /**
     * The GPS position when GPS is on and the permission given, else the default position.
     */
    public void onGpsClick() {
        // With GPS off the dialog is shown with no listener and the map falls back to the default
        // position at once.
        if (!locationHelper.isGpsEnabled()) {
            locationHelper.showGpsDialog(null);
            currentPosition = new LatLng(defaultPosition.latitude, defaultPosition.longitude);
            showPosition(currentPosition);
            return;
        }
        locationHelper.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
            @Override
            @SuppressWarnings("MissingPermission")
            public void onPermissionsResult(boolean granted) {
                if (!granted) {
                    currentPosition = new LatLng(defaultPosition.latitude, defaultPosition.longitude);
                    showPosition(currentPosition);
                    return;
                }
                // The permission answer can arrive after the fragment has left its activity; the
                // location request is then skipped.
                if (getActivity() == null) return;
                LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation().addOnSuccessListener(getActivity(), location -> {
                    currentPosition = location != null ? new LatLng(location.getLatitude(), location.getLongitude())
                            : new LatLng(defaultPosition.latitude, defaultPosition.longitude);
                    showPosition(currentPosition);
                });
            }
        });
    }

    public void setMarker(String id, LatLng position, String title) {
        // Markers asked for before the map is ready are dropped, and a null from addMarker stores
        // nothing.
        if (googleMap == null || markers.containsKey(id)) return;
        Marker marker = googleMap.addMarker(new MarkerOptions().position(position).title(title));
        if (marker != null) markers.put(id, marker);
    }

    public void centerOn(String id) {
        Marker marker = markers.get(id);
        if (marker == null) return;
        // showPosition's animation ends in an idle callback; the flag keeps it from reloading the
        // contents.
        markerClicked = true;
        marker.showInfoWindow();
        showPosition(marker.getPosition());
    }
}
