/*
 * Sets up the profile fragment's map around a fixed location once Google Maps hands over the map.
 */
package app.listeners;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileMapCallback implements OnMapReadyCallback {
    public final UserProfileFragment profileFragment;

    public final LatLng location;

    public UserProfileMapCallback(final UserProfileFragment profileFragment, final LatLng location) {
        this.profileFragment = profileFragment;
        this.location = location;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // A null map only shows the GPS alert text as a short toast.
        if (googleMap == null) {
            Toast.makeText(profileFragment.getContext(), profileFragment.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // Only the fragment's shared marker options receive the position here.
            profileFragment.markerOptions.position(location);

            UiSettings uiSettings = googleMap.getUiSettings();
            // Gestures, the location button, the toolbar, zoom controls and the compass are all
            // turned off, so the map works as a static preview.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);

            // moveCamera jumps without animation to the location at zoom level 14.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(location).zoom(14).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
