/*
 * Turns coordinates returned by a location picker activity into an address on the sign-up
 * fragment. When the result is OK and carries an intent, the latitude and longitude extras are
 * reverse-geocoded to at most one address through the fragment's geocoder. The locality, street
 * and street number are copied to the fragment, and a missing street or number is reported in the
 * address error text. A missing locality resets the location controls; otherwise the fragment's
 * onAddressSelected takes over.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import java.io.IOException;
import java.util.List;

public final class LocationPickerResultCallback implements ActivityResultCallback {

    public final SignUpProfileFragment signUpFragment;

    @Override
    public void onActivityResult(Object object) {
        ActivityResult result = (ActivityResult) object;
        SignUpProfileFragment signUpFragment = this.signUpFragment;

        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                // A missing extra falls back to 0, so an intent without coordinates is geocoded at
                // latitude 0, longitude 0.
                Double latitude = intent.getDoubleExtra("activity.loc.picker.latitude", 0);
                Double longitude = intent.getDoubleExtra("activity.loc.picker.longitude", 0);
                List<Address> addressList = null;
                try {
                    // An IOException from the geocoder is logged and shown to the user, and the
                    // result is then dropped.
                    addressList = signUpFragment.geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    Log.d(signUpFragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                    Toast.makeText(signUpFragment.getContext(), signUpFragment.getString(R.string.new_content_location_missing),
                        Toast.LENGTH_SHORT).show();
                }
                // A null list, as left after an IOException, or an empty list ends handling with
                // no further change.
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    if (address != null) {
                        signUpFragment.locality = address.getLocality();
                        signUpFragment.thoroughfare = address.getThoroughfare();
                        signUpFragment.subThoroughfare = address.getSubThoroughfare();

                        // Any earlier message is cleared first. The checks below overwrite it in
                        // turn, so when both the street and the number are missing only the number
                        // message is left.
                        signUpFragment.addressErrorText.setText("");

                        if (signUpFragment.thoroughfare == null || signUpFragment.thoroughfare.isEmpty())
                            signUpFragment.addressErrorText.setText(signUpFragment.getString(R.string.new_content_street_missing));

                        if (signUpFragment.subThoroughfare == null || signUpFragment.subThoroughfare.isEmpty())
                            signUpFragment.addressErrorText.setText(signUpFragment.getString(R.string.new_content_street_code_missing));

                        // Only a null locality takes this branch; an empty string still goes on to
                        // onAddressSelected.
                        if (signUpFragment.locality == null) {
                            Toast.makeText(signUpFragment.getContext(), signUpFragment.getString(R.string.new_content_location_missing),
                                Toast.LENGTH_SHORT).show();

                            // The picker label, icon and button are shown again, the map is hidden
                            // and the city input is emptied, so another location can be picked.
                            signUpFragment.locationLabel.setVisibility(View.VISIBLE);
                            signUpFragment.locationIcon.setVisibility(View.VISIBLE);
                            signUpFragment.locationPickButton.setVisibility(View.VISIBLE);

                            signUpFragment.mapContainer.setVisibility(View.GONE);
                            signUpFragment.cityInput.setText("");
                        } else signUpFragment.onAddressSelected(address);
                    }
                }
            }
        }
    }

    public LocationPickerResultCallback(SignUpProfileFragment fragment) {
        this.signUpFragment = fragment;
    }
}
