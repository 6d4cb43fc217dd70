package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.events2.DispatchClickListener;
import app.listeners.BiographyTextWatcher;
import app.listeners.BirthDateListener;
import app.listeners.FirstNameWatcher;
import app.listeners.GenderSpinnerListener;
import app.listeners.LastNameWatcher;
import app.listeners.MapReadyCallback;
import app.listeners.ProfileImageUploadObserver;
import app.listeners.ShowLastNameListener;
import app.listeners.UserProfileResponseHandler;
import app.listeners.UserProfileTouchListener;

import app.listeners.UserProfileUpdateResponse;
import app.listeners2.FormActionDispatcher;
import app.listeners2.ItemClickDispatcher;
import app.listeners2.ProductDialogClickListener;
import app.listeners2.SwitchClickListener2;
import app.listeners2.ToolbarClickListener;
import app.listeners2.UserListActionDispatcher;

/**
 * The signed-in user's profile editor: name, city, address and picture, saved to the server; the
 * refreshed user is kept in the session.
 */
public class UserProfileFragment extends ProfilePictureFragment {

    /** The picture picker's request, the one result this form asks for. */
    public static final int REQUEST_CODE = PHOTO_PICKER_REQUEST;

    public QualeBexSession sessionController;
    public UserCtrl userDataController;
    public UserModel user;
    /** Opened from the intro's sign-up (ProfileActivity's navigation flag). */
    public boolean fromNavigation;
    /** The user asked to edit an existing profile (settings). */
    public boolean isEditMode;
    public EditText firstNameInput, lastNameInput, cityInput, streetInput, streetNumberInput;
    /** The field a tap on the shown address edits: the street. */
    public EditText editText;
    public ProgressBar progressBar;
    /** Which fields differ from the saved user; each field's listener owns one slot. */
    public final boolean[] changedFields = new boolean[9];
    public TextView usernameText, initialsText, addressText, emptyAddressLabel, charCountText;
    public EditText birthDateText, biographyField;
    public View mapContainer, emptyAddressView, confirmButton;
    /** The address pin, placed by the map callbacks. */
    public final MarkerOptions markerOptions = new MarkerOptions();
    public CompoundButton showLastNameSwitch, showYearSwitch, hideZoneSwitch;
    public Spinner genderSpinner;
    /** "0" (unset), "m" or "f". */
    public String gender = "0";
    public String city, address, streetNumber;
    public boolean hasAddress, hasPassword, showLastName;
    public PermissionRequestListener permissionListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        permissionListener = context instanceof PermissionRequestListener ? (PermissionRequestListener) context : null;
    }
    /** The map's location picker: the address picked there fills the street field. */
    public final ActivityResultLauncher<Intent> locationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    streetInput.setText(result.getData().getStringExtra(MapActivity.RESULT_ADDRESS));
                }
            });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        isEditMode = requireArguments().getBoolean(ProfileActivity.PROFILE_KEY);
        fromNavigation = requireArguments().getBoolean(ProfileActivity.NAVIGATION_KEY);
        sessionController = QualeBexSession.getInstance(getContext());
        userDataController = new UserCtrl(this);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(R.string.profile_edit_title, CNToolbar.GRAVITY_CENTER);
            // The action drops the edits: the form is filled again from the saved profile.
            toolbar.setActionText(R.string.cancel).setAction(new ToolbarClickListener(this, 6));
        }
        progressBar = view.findViewById(R.id.profile_progress);
        bindPicture(view);
        imageView.setOnClickListener(new ProductDialogClickListener(this, 6));
        firstNameInput = view.findViewById(R.id.profile_first_name);
        lastNameInput = view.findViewById(R.id.profile_last_name);
        cityInput = view.findViewById(R.id.profile_city);
        editText = streetInput = view.findViewById(R.id.profile_street);
        streetNumberInput = view.findViewById(R.id.profile_street_number);
        refresh();
        usernameText = view.findViewById(R.id.profile_username);
        initialsText = view.findViewById(R.id.profile_initials);
        addressText = view.findViewById(R.id.profile_address);
        addressText.setOnClickListener(new UserListActionDispatcher(this, 6));
        emptyAddressLabel = view.findViewById(R.id.profile_empty_address_label);
        emptyAddressLabel.setOnClickListener(new FormActionDispatcher(this, 8));
        emptyAddressView = view.findViewById(R.id.profile_empty_address);
        mapContainer = view.findViewById(R.id.profile_map_container);
        mapView = view.findViewById(R.id.profile_map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new MapReadyCallback(this, 1));
        view.findViewById(R.id.profile_location_pick).setOnClickListener(new ItemClickDispatcher(this, 5));
        birthDateText = view.findViewById(R.id.profile_birth_date);
        birthDateText.setOnClickListener(v -> pickBirthDate());
        genderSpinner = view.findViewById(R.id.profile_gender);
        genderSpinner.setOnItemSelectedListener(new GenderSpinnerListener(this));
        biographyField = view.findViewById(R.id.profile_biography);
        biographyField.addTextChangedListener(new BiographyTextWatcher(this));
        charCountText = view.findViewById(R.id.profile_biography_count);
        showLastNameSwitch = view.findViewById(R.id.profile_show_last_name);
        showLastNameSwitch.setOnCheckedChangeListener(new ShowLastNameListener(this));
        showYearSwitch = view.findViewById(R.id.profile_show_year);
        hideZoneSwitch = view.findViewById(R.id.profile_hide_zone);
        showYearSwitch.setOnCheckedChangeListener((button, checked) -> trackChanges());
        hideZoneSwitch.setOnCheckedChangeListener((button, checked) -> trackChanges());
        for (EditText input : new EditText[]{cityInput, streetInput, streetNumberInput}) input.addTextChangedListener(addressWatcher);
        firstNameInput.addTextChangedListener(new FirstNameWatcher(this));
        lastNameInput.addTextChangedListener(new LastNameWatcher(this));
        progressContainer.setOnTouchListener(new UserProfileTouchListener(this));
        confirmButton = view.findViewById(R.id.profile_confirm_btn);
        confirmButton.setOnClickListener(new DispatchClickListener(this, 5));
        view.findViewById(R.id.profile_delete_account).setOnClickListener(new SwitchClickListener2(this, 11));
        showProgress(true);
        userDataController.getUserData(new UserProfileResponseHandler(this));
        return view;
    }

    /**
     * Fills the form again from the profile kept in the session.
     */
    public void refresh() {
        user = sessionController.getUser();
        if (user != null) {
            firstNameInput.setText(user.getFirstName());
            lastNameInput.setText(user.getLastName());
            cityInput.setText(user.getCity());
            streetInput.setText(user.getAddress());
            streetNumberInput.setText(user.getStreetNumber());
        }
    }

    public void showKeyboard() {
        new KeyboardUtil(requireActivity()).showKeyboard();
    }

    /**
     * The birth year is picked in a date dialog; BirthDateListener writes it to the field.
     */
    public void pickBirthDate() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(requireContext(), new BirthDateListener(this, calendar, new SimpleDateFormat("yyyy", Locale.getDefault())),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The server names the fields the user may not change (the keys save() sends); their inputs
     * are disabled.
     */
    public static void setReadOnlyFields(UserProfileFragment fragment, List<String> fields) {
        fragment.firstNameInput.setEnabled(!fields.contains("first_name"));
        fragment.lastNameInput.setEnabled(!fields.contains("last_name"));
        fragment.cityInput.setEnabled(!fields.contains("city"));
        fragment.streetInput.setEnabled(!fields.contains("street"));
        fragment.streetNumberInput.setEnabled(!fields.contains("street_number"));
    }

    /**
     * Saving is offered only while some field or the picture differs from the saved user.
     */
    public void checkChanges(boolean[] changed) {
        boolean any = profileImage != null;
        for (boolean field : changed) {
            any |= field;
        }
        confirmButton.setEnabled(any);
    }

    /** The city, street and number (typed, picked on the map or found by GPS) own slot 6. */
    private final TextWatcher addressWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(Editable s) { trackChanges(); }
    };

    /**
     * Slots 1 (show year), 2 (hide zone) and 6 (the address) are set while they differ from the
     * saved profile. With no loaded model, nothing is tracked.
     */
    private void trackChanges() {
        if (user != null) {
            changedFields[1] = showYearSwitch.isChecked() != user.isShowYear();
            changedFields[2] = hideZoneSwitch.isChecked() != user.isHideZone();
            changedFields[6] = isAddressUpdated();
            checkChanges(changedFields);
        }
    }

    /**
     * Whether the user has an address: a city and a street.
     */
    public boolean isUserAddress() {
        return !text(cityInput).isEmpty() && !text(streetInput).isEmpty();
    }

    /**
     * Whether the form differs from the profile kept in the session.
     */
    public boolean isDataUpdated() {
        return user == null || profileImage != null || !text(firstNameInput).equals(user.getFirstName())
                || !text(lastNameInput).equals(user.getLastName()) || isAddressUpdated();
    }

    /** Whether the city, street or number differs from the saved profile (user set). */
    private boolean isAddressUpdated() {
        return !text(cityInput).equals(user.getCity()) || !text(streetInput).equals(user.getAddress())
                || !text(streetNumberInput).equals(user.getStreetNumber());
    }

    @Override
    public void setPicture(Uri file) {
        super.setPicture(file);
        checkChanges(changedFields);
    }

    public void onLocationPicker() {
        locationLauncher.launch(new Intent(requireContext(), MapActivity.class));
    }

    /**
     * The device's last known place fills the city, street and number.
     */
    public void onGpsLocation() {
        findAddress(permissionListener, address -> {
            cityInput.setText(address.getLocality());
            streetInput.setText(address.getThoroughfare());
            streetNumberInput.setText(address.getSubThoroughfare());
        });
    }

    public final void save() {
        if (text(firstNameInput).isEmpty() || text(lastNameInput).isEmpty()) {
            Toast.makeText(getContext(), text(firstNameInput).isEmpty() ? R.string.name_empty : R.string.surname_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("first_name", text(firstNameInput));
        params.put("last_name", text(lastNameInput));
        params.put("city", text(cityInput));
        params.put("street", text(streetInput));
        params.put("street_number", text(streetNumberInput));
        if (user != null) params.put("province", user.getProvince());
        params.put("year", text(birthDateText));
        params.put("gender", gender);
        params.put("biography", text(biographyField));
        params.put("show_last_name", String.valueOf(showLastNameSwitch.isChecked()));
        params.put("show_year", String.valueOf(showYearSwitch.isChecked()));
        params.put("hide_zone", String.valueOf(hideZoneSwitch.isChecked()));
        showProgress(true);
        progressBar.setProgress(0);
        // With a picture the form goes as a multipart upload, its file under "image".
        if (profileImage != null) {
            params.put("image", profileImage.getPath());
            userDataController.updateUserData(params, this, new ProfileImageUploadObserver(this));
        } else {
            userDataController.updateUserData(params, new UserProfileUpdateResponse(this));
        }
    }

    private static String text(EditText input) {
        return input.getText().toString().trim();
    }
}
