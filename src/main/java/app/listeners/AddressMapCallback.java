/*
 * Centres a non-interactive map on a given address for the sign-up fragment once the map is ready.
 * The constructor stores the fragment and the address. If no map is supplied, onMapReady shows a
 * toast. Otherwise it sets the fragment's shared marker options to the address coordinates, turns
 * off gestures and on-map controls, and moves the camera to that point at zoom 14.
 */
package app.listeners;

import android.location.Address;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class AddressMapCallback implements OnMapReadyCallback {

    public final Address address;
    public final SignUpProfileFragment signUpFragment;

    @Override
    public void onMapReady(GoogleMap map) {
        SignUpProfileFragment signUpFragment = this.signUpFragment;
        Address address = this.address;

        // A null map gets only the GPS alert toast, and the fragment's marker options are left as
        // they were.
        if (map == null)
            Toast.makeText(signUpFragment.getContext(), signUpFragment.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        else {
            LatLng pos = new LatLng(address.getLatitude(), address.getLongitude());
            // Only the shared marker options get the new position; this callback adds no marker to
            // the map itself.
            signUpFragment.markerOptions.position(pos);
            UiSettings settings = map.getUiSettings();
            settings.setAllGesturesEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            settings.setMapToolbarEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setCompassEnabled(false);
            CameraPosition camPos = new CameraPosition.Builder().target(pos).zoom(14).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
        }
    }

    public AddressMapCallback(SignUpProfileFragment fragment, Address address) {
        this.signUpFragment = fragment;
        this.address = address;
    }
}
