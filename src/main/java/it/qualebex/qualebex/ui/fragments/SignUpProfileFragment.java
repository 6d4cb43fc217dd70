package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.MultiActionClickListener;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.HashMap;
import java.util.Locale;

import app.listeners.AddressMapCallback;
import app.listeners.GoogleSignInResultCallback;
import app.listeners.InitialsTextWatcher;
import app.listeners.LocationPickerResultCallback;
import app.listeners.MapReadyCallback;
import app.listeners.SignUpTouchListener;
import app.listeners2.FormActionDispatcher;
import app.listeners2.ProfileActionDispatcher;
import app.listeners2.SwitchClickListener2;
import app.listeners2.UserListActionDispatcher;

/**
 * The new user's profile, last step of the sign-up: name, city and picture, then the account is
 * made with the e-mail or phone number (its code and password) or the Facebook or Google token.
 */
public class SignUpProfileFragment extends ProfilePictureFragment {

    public QualeBexSession sessionController;
    public PremiumUserCtrl premiumUserCtrl;
    public ProfileEventListener signUpTracker;
    public UserController signUpHelper;
    public SignActivity.SignUpType signUpMethod;
    public String login, pin, password;
    public EditText firstNameInput, lastNameInput, cityInput, emailInput;
    /** The name's initials, shown while there is no picture. */
    public TextView initialsView, addressErrorText;
    public View locationLabel, locationIcon, locationPickButton, mapContainer;
    /** The address pin, placed by the map callbacks. */
    public final MarkerOptions markerOptions = new MarkerOptions();
    public Geocoder geocoder;
    /** The picked place's city, street and house number. */
    public String locality, thoroughfare, subThoroughfare;
    public String googleIdToken;
    /**
     * The picked city; then, under the names the confirm button's listener reads, what it sends as
     * street, street_number, password and image: the picked place's street and house number, the
     * chosen password, and no image (a picture goes with the multipart sign-up).
     */
    public String city, birthDate, gender, username, newsletter;
    public CityHelper cityRepository;
    public PermissionRequestListener permissionRequestListener;
    public KeyboardUtil keyboardUtil;
    /** The map's location picker; its answer goes to LocationPickerResultCallback. */
    public final ActivityResultLauncher<Intent> locationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new LocationPickerResultCallback(this));
    /** Google's account chooser on a Google sign-up; its answer fills the form (GoogleSignInResultCallback). */
    public final ActivityResultLauncher<Intent> googleLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new GoogleSignInResultCallback(this));

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        signUpTracker = (ProfileEventListener) context;
        permissionRequestListener = context instanceof PermissionRequestListener ? (PermissionRequestListener) context : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_profile, container, false);
        Bundle args = requireArguments();
        login = args.getString("data.key");
        pin = args.getString("pin.key");
        username = password = args.getString("pass.key");
        signUpMethod = SignActivity.SignUpType.valueOf(args.getString("data.type.key"));
        sessionController = QualeBexSession.getInstance(getContext());
        premiumUserCtrl = new PremiumUserCtrl(this);
        signUpHelper = new UserController(this);
        geocoder = new Geocoder(requireContext(), Locale.getDefault());
        keyboardUtil = new KeyboardUtil(getActivity());
        cityRepository = CityHelper.newInstance(requireContext());

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER);
        }
        firstNameInput = view.findViewById(R.id.profile_first_name);
        lastNameInput = view.findViewById(R.id.profile_last_name);
        cityInput = view.findViewById(R.id.profile_city);
        cityInput.setOnClickListener(new MultiActionClickListener(this, 4));
        bindPicture(view);
        imageView.setOnClickListener(new FormActionDispatcher(this, 7));
        initialsView = view.findViewById(R.id.profile_initials);
        lastNameInput.addTextChangedListener(new InitialsTextWatcher(this));
        emailInput = view.findViewById(R.id.profile_email);
        locationLabel = view.findViewById(R.id.profile_location_label);
        locationIcon = view.findViewById(R.id.profile_location_icon);
        locationPickButton = view.findViewById(R.id.profile_location_pick);
        locationPickButton.setOnClickListener(new UserListActionDispatcher(this, 5));
        locationIcon.setOnClickListener(new ProfileActionDispatcher(this, 5));
        addressErrorText = view.findViewById(R.id.profile_address_error);
        mapContainer = view.findViewById(R.id.profile_map_container);
        mapView = view.findViewById(R.id.profile_map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new MapReadyCallback(this, 0));
        progressContainer.setOnTouchListener(new SignUpTouchListener(this));
        view.findViewById(R.id.profile_confirm_btn).setOnClickListener(new SwitchClickListener2(this, 10));
        if (savedInstanceState == null && signUpMethod == SignActivity.SignUpType.GOOGLE) googleLauncher.launch(SignActivity.googleSignInIntent(requireActivity()));
        return view;
    }

    public void onLocationPicker() {
        locationLauncher.launch(new Intent(requireContext(), MapActivity.class));
    }

    /**
     * The device's last known place is taken as the picked one.
     */
    public void onGpsLocation() {
        findAddress(permissionRequestListener, this::onAddressSelected);
    }

    /**
     * The picked place gives the city, street and house number; the picker gives way to the map
     * showing it.
     */
    public void onAddressSelected(Address address) {
        city = address.getLocality();
        birthDate = address.getThoroughfare();
        gender = address.getSubThoroughfare();
        cityInput.setText(city);
        locationLabel.setVisibility(View.GONE);
        locationIcon.setVisibility(View.GONE);
        locationPickButton.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);
        mapView.getMapAsync(new AddressMapCallback(this, address));
    }

    /**
     * The token of the provider the user signed in with, or null when it is gone.
     */
    @Nullable
    public final String providerToken() {
        if (signUpMethod == SignActivity.SignUpType.FACEBOOK) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            return token != null ? token.getToken() : null;
        }
        return googleIdToken;
    }

    /**
     * The form's fields under the keys of the multipart sign-up; the caller adds "value" (and "pin").
     */
    public HashMap<String, String> buildSignUpParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("image", profileImage != null ? profileImage.getPath() : "");
        params.put("type", signUpHelper.getSignUpType(signUpMethod));
        params.put("first_name", firstNameInput.getText().toString());
        params.put("last_name", lastNameInput.getText().toString());
        params.put("province", cityRepository.getProvinceForCity(city));
        params.put("city", city);
        params.put("street", birthDate);
        params.put("street_number", gender);
        params.put("password", password);
        return params;
    }
}
