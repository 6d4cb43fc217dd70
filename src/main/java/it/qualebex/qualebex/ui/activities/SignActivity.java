/*
 * Hosts sign-in and sign-up as fragments replacing one another in one container; each fragment
 * calls back through SignEventListener to move on or to start a provider login. E-mail and phone
 * sign-up go chooser, then code page, then password page, then ProfileActivity, with signUpType
 * set when the code page opens. Facebook results come back through callbackManager, Google's
 * through onActivityResult, and FacebookLoginCallback and GoogleSignInCallback carry them on.
 * signSource, read from the launching intent, decides whether leaving opens MainActivity.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

import java.util.Arrays;

/**
 * Sign-in and sign-up: the provider chooser first, then the e-mail, phone and password pages,
 * Facebook and Google. Opened from the intro (navigation), MainActivity follows it.
 */
public class SignActivity extends CoreActivity implements SignEventListener {

    /**
     * How the user signs in; UserController.getSignUpType gives the value the server knows.
     */
    public enum SignUpType {EMAIL, MSISDN, FACEBOOK, GOOGLE}

    public static final String NAVIGATION_KEY = "navigation_key";
    public static final String LOGIN_KEY = "login_key";
    /**
     * Marks the Google result; every other request code goes to the Facebook callback manager.
     */
    public static final int GOOGLE_SIGN_IN_REQUEST = 9001;

    public UserController userController;
    public QualeBexSession sessionManager;
    public PremiumUserCtrl premiumController;
    public View progressOverlay;
    public View progressBar;
    /**
     * Opened from the intro: skipping or signing in goes on to MainActivity.
     */
    public boolean signSource;
    /**
     * Created in onCreate, before any Facebook login can start, because onActivityResult feeds
     * every non-Google result into it.
     */
    public CallbackManager callbackManager;
    /**
     * How the user signing up on the e-mail and phone pages signs in.
     */
    public SignUpType signUpType = SignUpType.EMAIL;

    /**
     * navigation: opened from the intro; login: the chooser offers sign-in rather than sign-up.
     */
    public static void openSign(Context context, boolean navigation, boolean login) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra(NAVIGATION_KEY, navigation);
        intent.putExtra(LOGIN_KEY, login);
        // Both flags are booleans; onCreate reads a missing flag as false.
        context.startActivity(intent);
    }

    /**
     * Remembers the login type and value of the signed-in user for the next sign-in form, and
     * tracks the session's token.
     */
    public static void storeLogin(Activity activity, String type, String token) {
        // Static so any screen that completes a sign-in can record it with its own activity.
        QualeBexSession session = QualeBexSession.getInstance(activity);
        // With no user in the session, the type is still saved but the stored login is empty.
        UserModel user = session.getUser();
        // The login value is the profile's field of that type (e_mail, msisdn), else the e-mail.
        session.preferences.getEditor()
                .putString(QualeBexSession.LAST_TYPE, type)
                .putString(QualeBexSession.LAST_USER, user != null ? user.json.optString(type, user.getEmail()) : "")
                .apply();
        ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().trackToken(token);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        userController = new UserController(this);
        sessionManager = QualeBexSession.getInstance(this);
        premiumController = new PremiumUserCtrl(this);
        progressOverlay = findViewById(R.id.progress_container);
        progressBar = findViewById(R.id.progress);
        callbackManager = CallbackManager.Factory.create();
        // False when the intent lacks the flag, so closing then just returns to the caller.
        signSource = getIntent().getBooleanExtra(NAVIGATION_KEY, false);

        // Only on first creation; after recreation the fragment manager restores the page the user
        // was on.
        if (savedInstanceState == null) {
            showChooser(getIntent().getBooleanExtra(LOGIN_KEY, false), false);
        }
    }

    /**
     * The chooser gets both flags as arguments. signUp reuses it on the back stack, while onCreate
     * shows it as the root page.
     */
    public final void showChooser(boolean login, boolean addToBackStack) {
        Bundle args = new Bundle();
        args.putBoolean(NAVIGATION_KEY, signSource);
        args.putBoolean(LOGIN_KEY, login);
        showFragment(new SignUpFragment(), args, addToBackStack);
    }

    /**
     * args may be null. They are set before the commit, so the fragment has them when it is
     * created.
     */
    public final void showFragment(Fragment fragment, @Nullable Bundle args, boolean addToBackStack) {
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.sign_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit() requires that the activity's state has not been saved yet; Android throws
        // IllegalStateException otherwise.
        transaction.commit();
    }

    /**
     * Overlay and spinner always change together.
     */
    public final void showProgress(boolean visible) {
        progressOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * action 1: the e-mail address or phone number to sign up with is chosen; the code sent to it
     * is asked next.
     */
    @Override
    public void onSignEventListener(int action, Bundle data) {
        // Other action values are ignored.
        if (action == 1) {
            // getInt gives 0 for a missing key. So "activity" 1 means MSISDN, while 0 or no value
            // means EMAIL.
            signUpType = data.getInt("activity") == SignUpActivity.SIGN_UP_SMS_VERIFY_OPTION ? SignUpType.MSISDN : SignUpType.EMAIL;
            // The same bundle becomes the code page's arguments, so the phone number or e-mail it
            // holds reaches that page.
            showFragment(new SignUpUserCodeFragment(), data, true);
        }
    }

    /**
     * Builds the bundle the e-mail and phone page would send and goes through onSignEventListener,
     * so signUpType is set the same way.
     */
    @Override
    public void userGeneratedCode(String value, SignUpType type) {
        Bundle data = new Bundle();
        // Every type except MSISDN, FACEBOOK and GOOGLE included, takes the e-mail branch.
        if (type == SignUpType.MSISDN) {
            data.putString("phoneNumber", value);
            data.putInt("activity", SignUpActivity.SIGN_UP_SMS_VERIFY_OPTION);
        } else {
            data.putString(SignUpUserCodeFragment.EMAIL_ARG, value);
            data.putInt("activity", SignUpActivity.SIGN_UP_PSW_OPTION);
        }
        onSignEventListener(1, data);
    }

    @Override
    public void createPassword(String email, String username, String code) {
        Bundle args = new Bundle();
        // The same keys ResetPasswordActivity uses for login and code.
        args.putString("data.key", email);
        args.putString("pin.key", code);
        showFragment(new CreatePasswordFragment(), args, true);
    }

    /**
     * The new user's profile completes the sign-up.
     */
    @Override
    public void onPasswordCreated(String login, String code, String password) {
        // Passes signUpType from the code step and signSource, so the profile page knows the login
        // kind and whether it was opened from the intro.
        ProfileActivity.openProfile(this, login, code, password, signUpType, signSource);
    }

    @Override
    public void onSkipButton() {
        // Only from the intro does skipping go on to MainActivity; otherwise the activity simply
        // closes.
        if (signSource) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void signIn() {
        showFragment(new SignInWithEmailFragment(), null, true);
    }

    @Override
    public void signUp() {
        // On the back stack, so Back returns to the sign-in page.
        showChooser(false, true);
    }

    @Override
    public void signUpWithEmail() {
        showFragment(new SignUpWithEmailFragment(), null, true);
    }

    @Override
    public void signUpWithFacebook() {
        // The overlay is shown before the Facebook screen opens; nothing in this method hides it
        // again.
        showProgress(true);
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookLoginCallback(this));
        // Asks for the e-mail address and the public profile.
        loginManager.logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    @Override
    public void signUpWithGoogle() {
        // The result comes back in onActivityResult under GOOGLE_SIGN_IN_REQUEST.
        startActivityForResult(googleSignInIntent(this), GOOGLE_SIGN_IN_REQUEST);
    }

    /**
     * Google's account chooser, asking for the account's e-mail and the ID token the API checks.
     */
    public static Intent googleSignInIntent(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_server_client_id)).requestEmail().build();
        // Static, so other activities can open the same chooser with their own request code.
        return GoogleSignIn.getClient(activity, options).getSignInIntent();
    }

    @Override
    public void signInWithPassword(String phoneNumber) {
        Bundle args = new Bundle();
        // The phone number goes to the password page under the shared "data.key" argument.
        args.putString("data.key", phoneNumber);
        showFragment(new SignInWithPasswordFragment(), args, true);
    }

    @Override
    public void forgotEmailPassword(String login) {
        // The login goes on unchanged; an empty one makes the reset screen ask for the phone
        // number.
        ResetPasswordActivity.start(this, login);
    }

    @Override
    public void onSignInTracking(String type, String token) {
        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(signSource ? 0 : 1, 4, type);
        // Stores the last login after the analytics event, so the next sign-in form is prefilled.
        storeLogin(this, type, token);
    }

    /**
     * Signed in: back to where sign-in was asked for, or on to MainActivity from the intro.
     */
    @Override
    public void onComplete() {
        if (signSource) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // The caller gets RESULT_OK even after MainActivity has been started from the intro.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's login returns here too, under its own request code, and its callback manager
        // must receive it.
        if (requestCode != GOOGLE_SIGN_IN_REQUEST) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            return;
        }
        try {
            // getResult throws ApiException when sign-in fails or is cancelled; the catch below
            // shows an error instead.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            showProgress(true);
            // Progress is shown only once an account is obtained; the callback receives the
            // account together with the server's answer.
            userController.signInWithGoogle(account.getIdToken(), new GoogleSignInCallback(this, account));
        } catch (ApiException e) {
            Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show();
        }
    }
}
