/*
 * Sets up a read-only map preview for either the sign-up or the user profile fragment, chosen by
 * fragmentType. Both branches do the same steps. A null map shows a toast. Otherwise the
 * fragment's marker options get a fixed position and the pin icon, a marker is added, and gestures
 * and controls are turned off. The camera then moves to that point at zoom 14, and marker and map
 * taps are sent to the fragment through TypedCallback and MapClickCallback. Only the numbers given
 * to those callbacks differ between branches.
 */
package app.listeners;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.callbacks.MapClickCallback;
import app.exo.TypedCallback;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.uielements.CoreFragment;

public final class MapReadyCallback implements OnMapReadyCallback {

    public final CoreFragment fragment;
    // 0 = signupFragment, any other value = userprofile
    public final int fragmentType;

    @Override
    public void onMapReady(GoogleMap map) {
        switch (fragmentType) {
            case 0:
                SignUpProfileFragment signUpFragment = (SignUpProfileFragment) this.fragment;

                if (map == null)
                    Toast.makeText(signUpFragment.getContext(), signUpFragment.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                else {
                    // The position is parsed from fixed strings, so the preview starts at the same
                    // coordinates whatever the fragment's state.
                    LatLng pos = new LatLng(Double.parseDouble("45.4654"), Double.parseDouble("9.1859"));
                    signUpFragment.markerOptions.position(pos);
                    signUpFragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                    // Position and icon are set before addMarker, so the added marker shows both.
                    map.addMarker(signUpFragment.markerOptions);
                    UiSettings settings = map.getUiSettings();
                    settings.setAllGesturesEnabled(false);
                    settings.setMyLocationButtonEnabled(false);
                    settings.setMapToolbarEnabled(false);
                    settings.setZoomControlsEnabled(false);
                    settings.setCompassEnabled(false);
                    CameraPosition camPos = new CameraPosition.Builder().target(pos).zoom(14).build();
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));

                    // The sign-up branch passes 4 and 5 to these callbacks, while the profile
                    // branch passes 5 and 6.
                    map.setOnMarkerClickListener(new TypedCallback(signUpFragment, 4));
                    map.setOnMapClickListener(new MapClickCallback(signUpFragment, 5));
                }
                break;

            default:
                // Every fragmentType other than 0 arrives here, so a sign-up fragment given any
                // other value fails this cast.
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.fragment;

                if (map == null)
                    Toast.makeText(userProfileFragment.getContext(), userProfileFragment.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                else {
                    LatLng pos = new LatLng(Double.parseDouble("45.4654"), Double.parseDouble("9.1859"));
                    userProfileFragment.markerOptions.position(pos);
                    userProfileFragment.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
                    map.addMarker(userProfileFragment.markerOptions);
                    UiSettings settings = map.getUiSettings();
                    settings.setAllGesturesEnabled(false);
                    settings.setMyLocationButtonEnabled(false);
                    settings.setMapToolbarEnabled(false);
                    settings.setZoomControlsEnabled(false);
                    settings.setCompassEnabled(false);
                    CameraPosition camPos = new CameraPosition.Builder().target(pos).zoom(14).build();
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));

                    map.setOnMarkerClickListener(new TypedCallback(userProfileFragment, 5));
                    map.setOnMapClickListener(new MapClickCallback(userProfileFragment, 6));
                }
                break;
        }
    }

    public MapReadyCallback(CoreFragment fragment, int fragmentType) {
        this.fragmentType = fragmentType;
        this.fragment = fragment;
    }
}
