package it.qualebex.qualebex.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.maps.MapView;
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
import it.qualebex.network.CoreController;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.listeners.AddressMapCallback;
import app.listeners.FacebookSignUpResponse;
import app.listeners.InitialsTextWatcher;
import app.listeners.LocationPickerResultCallback;
import app.listeners.MapReadyCallback;
import app.listeners.SignUpLoginResponse;
import app.listeners.SignUpTouchListener;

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
    public MapView mapView;
    /** The address pin, placed by the map callbacks. */
    public final MarkerOptions markerOptions = new MarkerOptions();
    public Geocoder geocoder;
    /** The picked place's city, street and house number. */
    public String locality, thoroughfare, subThoroughfare;
    public String googleIdToken;
    /** The picked city, birth date, gender, username and newsletter choice sent with the form. */
    public String city, birthDate, gender, username, newsletter;
    public CityHelper cityRepository;
    /** The Google account's photo, saved to a file. */
    public File avatarFile;
    public PermissionRequestListener permissionRequestListener;
    public KeyboardUtil keyboardUtil;
    /** The map's location picker; its answer goes to LocationPickerResultCallback. */
    public final ActivityResultLauncher<Intent> locationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new LocationPickerResultCallback(this));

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
        password = args.getString("pass.key");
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
        EditText birthDateInput = view.findViewById(R.id.profile_birth_date);
        birthDateInput.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
                birthDate = String.valueOf(year);
                birthDateInput.setText(birthDate);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        Spinner genderSpinner = view.findViewById(R.id.profile_gender);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                // Positions 0, 1 and 2 stand for "0", "m" and "f", as on the user's profile.
                gender = new String[]{"0", "m", "f"}[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        bindPicture(view);
        initialsView = view.findViewById(R.id.profile_initials);
        lastNameInput.addTextChangedListener(new InitialsTextWatcher(this));
        emailInput = view.findViewById(R.id.profile_email);
        locationLabel = view.findViewById(R.id.profile_location_label);
        locationIcon = view.findViewById(R.id.profile_location_icon);
        locationPickButton = view.findViewById(R.id.profile_location_pick);
        locationPickButton.setOnClickListener(v -> onLocationPicker());
        addressErrorText = view.findViewById(R.id.profile_address_error);
        mapContainer = view.findViewById(R.id.profile_map_container);
        mapView = view.findViewById(R.id.profile_map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new MapReadyCallback(this, 0));
        progressContainer.setOnTouchListener(new SignUpTouchListener(this));
        view.findViewById(R.id.profile_confirm_btn).setOnClickListener(v -> signUp());
        return view;
    }

    public void onLocationPicker() {
        locationLauncher.launch(new Intent(requireContext(), MapActivity.class));
    }

    /**
     * A name and a surname are needed; the provider's token stands for e-mail and password.
     */
    public final void signUp() {
        String first = firstNameInput.getText().toString().trim();
        String last = lastNameInput.getText().toString().trim();
        String city = cityInput.getText().toString().trim();
        if (first.isEmpty() || last.isEmpty()) {
            Toast.makeText(getContext(), first.isEmpty() ? R.string.name_empty : R.string.surname_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(true);
        String image = profileImage != null ? profileImage.toString() : "";
        if (signUpMethod == SignActivity.SignUpType.FACEBOOK || signUpMethod == SignActivity.SignUpType.GOOGLE) {
            String token = providerToken();
            if (token == null) {
                showProgress(false);
                Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
                return;
            }
            CoreController.ParsedResponse response = new FacebookSignUpResponse(this);
            if (signUpMethod == SignActivity.SignUpType.FACEBOOK) {
                signUpHelper.signupWithFacebook(token, "", first, last, "", city, "", "", image, response);
            } else {
                signUpHelper.signupWithGoogle(token, "", first, last, "", city, "", "", image, response);
            }
        } else {
            signUpHelper.signUp(signUpHelper.getSignUpType(signUpMethod), login, pin, first, last, "", city, "", "",
                    password, image, new SignUpLoginResponse(this));
        }
    }

    /**
     * The picked place gives the city; the picker gives way to the map showing it.
     */
    public void onAddressSelected(Address address) {
        city = address.getLocality();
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
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(requireContext());
        return account != null ? account.getIdToken() : null;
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
        params.put("password", password);
        return params;
    }
}
