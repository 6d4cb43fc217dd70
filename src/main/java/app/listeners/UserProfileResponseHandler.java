/*
 * Fills the user profile screen from the server's profile reply. It applies the reply's read-only
 * field list, then parses the same JSON into a UserModel, which becomes fragment.user and feeds
 * the name, address, switches, gender, biography and avatar views. An incomplete address hides the
 * map and asks for an address, and a complete one places the stored coordinates on the map. An
 * error shows the message and closes the host activity.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfileResponseHandler implements CoreController.ParsedResponse {

    public final UserProfileFragment fragment;

    public UserProfileResponseHandler(UserProfileFragment fragment) {this.fragment = fragment;}

    @Override public void onSuccess(Object result) {

        JSONObject obj = (JSONObject) result;
        // Progress is hidden first, so it clears even if a later step throws.
        fragment.showProgress(false);
        List<String> permissionFields = new ArrayList<>();
        try {
            // getJSONArray throws when "read_only_fields" is missing or not an array. In that case
            // setReadOnlyFields is not called at all.
            JSONArray readOnlyArr = obj.getJSONArray("read_only_fields");
            for (int i = 0; i < readOnlyArr.length(); i++) permissionFields.add(String.valueOf(readOnlyArr.get(i)));
            UserProfileFragment.setReadOnlyFields(fragment, permissionFields);
        } catch (JSONException ignore) {}

        // The reply is serialized again and parsed into the model, so each later view reads from
        // the model and not from obj.
        final UserModel userModel = UserModel.fromJson(obj.toString());
        fragment.user = userModel;
        fragment.usernameText.setText(userModel.getUserName());
        fragment.firstNameInput.setText(userModel.getFirstName());
        fragment.lastNameInput.setText(userModel.getLastName());

        // Without a complete address the map is hidden and the user is asked to fill it in
        if (userModel.getCity() == null
            || userModel.getCity().isEmpty()
            || userModel.getAddress() == null
            || userModel.getAddress().isEmpty()
            || userModel.getStreetNumber() == null
            || userModel.getStreetNumber().isEmpty()
            || userModel.getProvince() == null
            || userModel.getProvince().isEmpty()) {
            fragment.mapContainer.setVisibility(View.GONE);
            fragment.emptyAddressView.setVisibility(View.VISIBLE);
            fragment.emptyAddressLabel.setVisibility(View.VISIBLE);
            fragment.addressText.setText("");
            // Only this branch clears hasAddress. The parse-failure path below leaves it as it
            // was.
            fragment.hasAddress = false;
            // The edit dialog opens only when the host is a ProfileActivity.
            if (fragment.getActivity() instanceof ProfileActivity) {
                ((ProfileActivity) fragment.getActivity()).showEditAddressDialog();
            }
        } else {
            try {
                // A null GPS object or non-numeric coordinates throw here, before any view
                // changes, and the catch below then shows the empty-address state.
                LatLng latLng = new LatLng(Double.parseDouble(userModel.getGps().getLatitude()), Double.parseDouble(userModel.getGps().getLongitude()));
                fragment.emptyAddressView.setVisibility(View.GONE);
                fragment.emptyAddressLabel.setVisibility(View.GONE);
                fragment.mapContainer.setVisibility(View.VISIBLE);
                // The map is filled asynchronously, and UserProfileMapCallback receives the parsed
                // position.
                fragment.mapView.getMapAsync(new UserProfileMapCallback(fragment, latLng));
                fragment.mapContainer.setVisibility(View.VISIBLE);
                fragment.emptyAddressView.setVisibility(View.GONE);
                fragment.emptyAddressLabel.setVisibility(View.GONE);
                fragment.city = userModel.getCity();
                fragment.address = userModel.getAddress();
                fragment.streetNumber = userModel.getStreetNumber();
                // Example: address "Via Roma", number "10", city "Milano" and province "MI" give
                // "Via Roma 10 Milano (MI)".
                fragment.addressText.setText(String.format("%s %s %s (%s)", userModel.getAddress(), userModel.getStreetNumber(), userModel.getCity(), userModel.getProvince()));
            } catch (Exception e) {
                fragment.mapContainer.setVisibility(View.GONE);
                fragment.emptyAddressView.setVisibility(View.VISIBLE);
                fragment.emptyAddressLabel.setVisibility(View.VISIBLE);
                fragment.addressText.setText("");
            }
        }

        // A year of "0" is shown as an empty field.
        fragment.birthDateText.setText(userModel.getYear().equals("0") ? "" : userModel.getYear());
        fragment.showLastNameSwitch.setChecked(userModel.isShowLastName());
        fragment.showYearSwitch.setChecked(userModel.isShowYear());
        fragment.hideZoneSwitch.setChecked(userModel.isHideZone());

        // Case is ignored: "0" selects 0, "m" selects 1 and "f" selects 2. Any other value leaves
        // the spinner where it was, while the raw value is still stored below.
        if(userModel.getGender().equalsIgnoreCase("0")){
            fragment.genderSpinner.setSelection(0);
        }else if (userModel.getGender().equalsIgnoreCase("m")){
            fragment.genderSpinner.setSelection(1);
        }else if(userModel.getGender().equalsIgnoreCase("f")) {
            fragment.genderSpinner.setSelection(2);
        }

        fragment.gender = userModel.getGender();
        fragment.hasPassword = userModel.isHasPassword();
        // showLastName must be set before the placeholder below, which reads it.
        fragment.showLastName = userModel.isShowLastName();
        fragment.biographyField.setText(userModel.getBiography());

        if (userModel.isHasImage()) {
            // With an image the initials label is hidden and its text is left unchanged.
            ImageLoader.loadUrlWithMask(userModel.getImage(), R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) fragment.imageView);
            fragment.initialsText.setVisibility(View.GONE);
        } else if (userModel.getFirstName() != null && userModel.getLastName() != null) {
            String placeholder = "";
            try {
                // Example: "anna" and "rossi" give "AR" when the last name is shown and "A"
                // otherwise. An empty first name throws, and the label gets "". These names are
                // not trimmed, unlike in the watchers.
                placeholder = userModel.getFirstName().toUpperCase().charAt(0) + (fragment.showLastName ? String.valueOf(userModel.getLastName().toUpperCase().charAt(0)) : "");
            } catch (Exception ignore) {}
            fragment.initialsText.setText(placeholder);
            fragment.initialsText.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onError(String errorString) {
        fragment.showProgress(false);
        Toast.makeText(fragment.getContext(), errorString, Toast.LENGTH_SHORT).show();
        // A failed profile load closes the whole host activity, not just this fragment.
        if (fragment.getActivity() != null) fragment.getActivity().finish();
    }
}
