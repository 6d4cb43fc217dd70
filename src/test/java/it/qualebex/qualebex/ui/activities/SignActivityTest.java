/*
 * Robolectric tests of sign-up and sign-in by email, phone, Facebook and Google. Each test drives
 * SignActivity or the ProfileActivity it opens, then checks the result in the session or through a
 * direct API call made with the rule. The static helpers into, signUp, signUpPhone and pickPlace
 * are shared with ResetPasswordActivityTest. Where an outside SDK or screen would answer, the test
 * hands its result to the callback or delivers it as an activity result.
 */
package it.qualebex.qualebex.ui.activities;

import static it.qualebex.stubs.ApiServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServer;
import it.qualebex.stubs.ApiServerRule;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up and sign-in against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    /**
     * JUnit makes a new test object, and so a new rule, for each test.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Adapter that stores a success in the given reference. Callers wait for the reference to
     * become non-null, and an error throws AssertionError on whatever thread calls onError.
     */
    static <T> CoreController.ParsedResponse<T> into(AtomicReference<T> result) {
        return new CoreController.ParsedResponse<T>() {
            @Override
            public void onSuccess(T response) {
                result.set(response);
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        };
    }

    /** Signs anna@example.org up with the code the server sent, as the sign-up screens do. */
    static UserModel signUp(UserController users, ApiServer server) throws InterruptedException {
        // The reference holds either the JSON answer or the VolleyError, and either one ends the
        // wait. A failed start therefore shows up only later, as a missing code.
        AtomicReference<Object> sent = new AtomicReference<>();
        // The start request with the AUTH end point makes the server store a code for the address.
        users.start("e_mail", UserController.EndPoint.AUTH, "anna@example.org", new it.qualebex.network.rest.CoreResponseListener<org.json.JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject response) {
                sent.set(response);
            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
                sent.set(error);
            }
        });
        await(() -> sent.get() != null);
        // The code is read from the server's store under the authenticate phase, the same key the
        // screens' flow uses.
        String pin = server.store().pinSentTo("authenticate", "e_mail", "anna@example.org");
        AtomicReference<UserModel> user = new AtomicReference<>();
        // The last password set here is the one later sign-in tests type.
        users.signUp("e_mail", "anna@example.org", pin, "Anna", "Rossi", "MI", "Milano", "Via Roma", "1", "segreta123", "", into(user));
        // signUp blocks until the new user arrives, so callers get a registered account with its
        // token.
        await(() -> user.get() != null);
        return user.get();
    }

    /** Signs a user up with the number 393331234567 and the password segreta123. */
    static void signUpPhone(ApiServerRule api) throws Exception {
        // The query is shared by every phase, and the phase name is appended to it.
        String authenticate = "user/authenticate/?os_name=android&type=msisdn&value=393331234567&first_name=carla&phase=";
        // The start phase stores a code for the number, and the commit below needs that code.
        api.post(authenticate + "start", "token=null");
        String pin = api.server.store().pinSentTo("authenticate", "msisdn", "393331234567");
        // The commit sends the stored code together with the password and finishes the account.
        api.post(authenticate + "commit&pin=" + pin, "token=null&password=segreta123");
    }

    @Test
    public void signUpPagesSendTheCodeToTheAddressOrToTheNumberWithItsPrefix() throws InterruptedException {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The email page is opened by calling the activity directly, and the idle commits its
        // fragment.
        activity.signUpWithEmail();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.sign_up_email)).setText("bruno@example.org");
        activity.findViewById(R.id.sign_up_email_confirm_btn).performClick();
        // The code is keyed by the lowercase address exactly as typed.
        await(() -> api.server.store().pinSentTo("authenticate", "e_mail", "bruno@example.org") != null);
        // once the code has come, another can be asked for
        SignUpUserCodeFragment code = (SignUpUserCodeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sign_container);
        // The resend is pressed only after the first request has finished, when requestInProgress
        // is false.
        await(() -> !code.requestInProgress);
        activity.findViewById(R.id.user_code_resend_btn).performClick();
        // The toast confirms that a new code was asked for.
        assertEquals(activity.getString(R.string.user_code_confirm_resend), ShadowToast.getTextOfLatestToast());
        await(() -> !code.requestInProgress);

        // Popping returns to the choice page, and the idle lets the change settle before the
        // prefix button is looked up.
        activity.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.sign_up_prefix).performClick();
        // The prefix button shows the bottom sheet container.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_sheet_dialog_container).getVisibility());
        ((EditText) activity.findViewById(R.id.sign_up_phone_number)).setText("333 1234567");
        activity.findViewById(R.id.sign_up_phone_confirm_btn).performClick();
        // The number is stored as 39 followed by the typed digits with the space removed.
        await(() -> api.server.store().pinSentTo("authenticate", "msisdn", "393331234567") != null);

        // skip leaves the sign-up
        activity.getSupportFragmentManager().popBackStackImmediate();
        // After the pop, the idle lets the page commit before the skip button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.toolbar_skip_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhoneUserSignsInWithTheNumberAndPasswordAndANewUsersPasswordLeadsToTheProfile() throws Exception {
        signUpPhone(api);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra(SignActivity.LOGIN_KEY, true).putExtra(SignActivity.NAVIGATION_KEY, true);
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        activity.findViewById(R.id.signup_email_password_btn).performClick();
        // The idle commits the page whose pager holds the email and phone tabs.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.signup_with_email_pager)).setCurrentItem(1, false);
        ((EditText) activity.findViewById(R.id.sign_in_phone_number)).setText("333 1234567");
        activity.findViewById(R.id.sign_in_phone_confirm_btn).performClick();
        // The phone step moves to the password step, which the idle commits before the password
        // field is used.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText("segreta123");
        activity.findViewById(R.id.sign_in_password_confirm_btn).performClick();
        await(activity::isFinishing);
        // The last user is saved in the same form as the number the code was sent to.
        assertEquals("393331234567", QualeBexSession.getInstance(activity).getLastUser(activity));
        // opened from the intro, the sign-in goes on to the main screen
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SignActivity signUp = Robolectric.buildActivity(SignActivity.class).setup().get();
        // createPassword is given a code directly, with no server request, and opens the password
        // page.
        signUp.createPassword("bruno@example.org", "bruno@example.org", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) signUp.findViewById(R.id.reset_password_text)).setText("segreta123");
        signUp.findViewById(R.id.reset_password_confirm_btn).performClick();
        // The profile intent is taken right after the click with no wait, so the confirm starts
        // ProfileActivity without first asking the server.
        Intent profile = shadowOf(signUp).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The typed password travels to the profile in the pass.key extra.
        assertEquals("segreta123", profile.getStringExtra("pass.key"));
    }

    /** The map picker does not answer here: the test hands its place, Via Dante 3 in Milano, to the sign-up profile. */
    static void pickPlace(ProfileActivity profile) {
        // Clicking the city field starts the map screen for a result.
        profile.findViewById(R.id.profile_city).performClick();
        Address place = new Address(Locale.ITALY);
        place.setLocality("Milano");
        place.setThoroughfare("Via Dante");
        place.setSubThoroughfare("3");
        // The shadow geocoder returns this place for any coordinates, so the profile's reverse
        // lookup resolves to it.
        shadowOf(profile.signUpProfileFragment.geocoder).setFromLocation(Collections.singletonList(place));
        // The map's answer is delivered to the request the click queued, with only latitude and
        // longitude, and the profile fills its fields from the geocoder.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(MapActivity.RESULT_LATITUDE, 45.46).putExtra(MapActivity.RESULT_LONGITUDE, 9.19));
    }

    @Test
    public void anEmailSignUpKeepsThePasswordAndThePickedAddressAndSignsInWithIt() throws Exception {
        // The address in the query is percent-encoded, with %40 standing for the at sign.
        String authenticate = "user/authenticate/?os_name=android&type=e_mail&value=carla%40example.org&phase=";
        api.post(authenticate + "start", "token=null");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The code the start phase stored is handed straight to the password page.
        sign.createPassword("carla@example.org", "carla@example.org", api.server.store().pinSentTo("authenticate", "e_mail", "carla@example.org"));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sign.findViewById(R.id.reset_password_text)).setText("segreta123");
        sign.findViewById(R.id.reset_password_confirm_btn).performClick();
        // The profile is built from the intent the password page queued, so it carries the
        // address, code and password.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get();
        ((EditText) profile.findViewById(R.id.profile_first_name)).setText("Carla");
        // a space typed first gives no initial
        ((EditText) profile.findViewById(R.id.profile_last_name)).setText(" ");
        ((EditText) profile.findViewById(R.id.profile_last_name)).setText("Bianchi");
        pickPlace(profile);
        profile.findViewById(R.id.profile_confirm_btn).performClick();
        // The thank-you fragment appears only after the sign-up is confirmed, so it marks the end
        // of the request.
        await(() -> profile.thankYouFragment != null);

        // The login phase returns the saved user, which shows the picked street and number were
        // stored.
        JSONObject user = api.post(authenticate + "login", "token=null&password=segreta123").getJSONObject("response");
        assertEquals("Via Dante", user.getString("street"));
        assertEquals("3", user.getString("street_number"));
    }

    @Test
    public void signUpWithTheSentCodeGivesTheNewUserWithItsToken() throws InterruptedException {
        UserModel user = signUp(new UserController(RuntimeEnvironment::getApplication), api.server);

        assertEquals("anna@example.org", user.getEmail());
        assertEquals("Anna", user.getFirstName());
        // A non-empty token shows the server issued a session for the new user.
        assertTrue(!user.getToken().isEmpty());
    }

    @Test
    public void signInWithEmailAndPasswordKeepsTheSession() throws InterruptedException {
        signUp(new UserController(RuntimeEnvironment::getApplication), api.server);
        // LOGIN_KEY opens the sign-in flow instead of sign-up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class).putExtra(SignActivity.LOGIN_KEY, true);
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, intent).setup().get();

        activity.findViewById(R.id.signup_email_password_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.sign_in_email)).setText("anna@example.org");
        ((EditText) activity.findViewById(R.id.sign_in_password)).setText("segreta123");
        // The confirm signs in and finishes the activity once the server answers.
        activity.findViewById(R.id.sign_in_email_confirm_btn).performClick();

        QualeBexSession session = QualeBexSession.getInstance(activity);
        await(activity::isFinishing);
        assertEquals("anna@example.org", session.getUser().getEmail());
        // The session records the last sign-in type as e_mail and the address as the last user.
        assertEquals("e_mail", session.getLastType(activity));
        assertEquals("anna@example.org", session.getLastUser(activity));
    }

    /** The Facebook SDK does not answer here: the test hands its login result to the callback. */
    @Test
    public void facebookSignInOfAUserWhoSignedUpWithFacebookKeepsTheSession() throws InterruptedException {
        AtomicReference<UserModel> registered = new AtomicReference<>();
        // The user is first registered with the same Facebook token, so the later login finds an
        // account.
        new UserController(RuntimeEnvironment::getApplication).signupWithFacebook("fb-token-anna", "", "Anna", "Rossi", "", "Milano", "", "", "", into(registered));
        await(() -> registered.get() != null);
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();

        // The access token is built by hand with the registered token string, and its remaining
        // fields are left null.
        AccessToken token = new AccessToken("fb-token-anna", "app", "anna", null, null, null, null, null, null, null);
        // The callback is called directly with the login result, as the SDK would after a
        // successful login.
        new FacebookLoginCallback(activity).onSuccess(new LoginResult(token, Collections.emptySet(), Collections.emptySet()));

        await(activity::isFinishing);
        QualeBexSession session = QualeBexSession.getInstance(activity);
        assertEquals(registered.get().getId(), session.getUser().getId());
        // A Facebook sign-in is recorded under the oauth_facebook type.
        assertEquals("oauth_facebook", session.getLastType(activity));
    }

    /** Facebook's login screen does not answer here: the test hands back its cancel. */
    @Test
    public void theFacebookButtonStartsFacebooksLoginWhoseAnswerComesBack() {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        activity.findViewById(R.id.signup_facebook_btn).performClick();
        // The button starts Facebook's login activity for a result instead of calling the server.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        // A cancel hides the progress overlay again and leaves the user on the page.
        assertEquals(View.GONE, activity.progressOverlay.getVisibility());
    }

    /**
     * Google does not answer here: the test hands the chosen account (in the JSON form the
     * library keeps it in) to the Google button's sign-in, then to the sign-up profile it opens.
     */
    @Test
    public void aGoogleSignUpTakesTheChosenAccountsEmailAndSendsItsPhoto() throws Exception {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The button starts Google's sign-in screen for a result.
        sign.findViewById(R.id.signup_google_btn).performClick();
        // zab builds the account from the JSON form the library stores it in.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{'tokenId': 'g-token-luca', 'email': 'luca@example.org', 'displayName': 'Luca De Verdi',"
                + " 'photoUrl': 'https://www.metro-portal.example/images/avatars/a1.png', 'expirationTime': '0', 'obfuscatedIdentifier': 'luca', 'grantedScopes': []}");
        // The account goes back in the googleSignInAccount extra of a successful result.
        shadowOf(sign).receiveResult(shadowOf(sign).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        shadowOf(sign).getNextStartedActivity(); // Google's chooser, then the sign-up profile
        // The profile intent is queued only after asynchronous work, so the test waits for it.
        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get();
        // The profile asks Google for the account again, and the test hands back the same one.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        assertEquals("luca@example.org", ((EditText) activity.findViewById(R.id.profile_email)).getText().toString());
        // The last name is the display name after its first word, so the display name given above
        // yields De Verdi.
        assertEquals("De Verdi", ((EditText) activity.findViewById(R.id.profile_last_name)).getText().toString());

        // The photo is saved to a file first, and the wait lasts until that file is non-empty.
        await(() -> new File(activity.signUpProfileFragment.profileImage.getPath()).length() > 0);
        pickPlace(activity);
        activity.findViewById(R.id.profile_confirm_btn).performClick();
        await(() -> activity.thankYouFragment != null);
        // has_image is true on login only if the sign-up also sent the photo.
        assertTrue(api.post("user/authenticate/?os_name=android&type=oauth_google&value=g-token-luca&phase=login", "token=null")
                .getJSONObject("response").getBoolean("has_image"));
    }
}
