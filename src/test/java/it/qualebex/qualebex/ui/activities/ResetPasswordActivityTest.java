/*
 * Robolectric tests of password recovery. The first goes from the sign-in page's forgot link with
 * a typed address, reads the code the server stored, types it one digit per field, sets a new
 * password and then signs in with it. The second asks for the code by phone number through the
 * prefix sheet. Both create the account first with helpers from SignActivityTest.
 */
package it.qualebex.qualebex.ui.activities;

import static it.qualebex.stubs.ApiServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.stubs.ApiServerRule;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Password recovery against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void theSignInPagesLinkSendsACodeToTheTypedAddressThatLetsTheUserChooseANewPassword() throws InterruptedException {
        // UserController takes a supplier of the application context, given here as a method
        // reference.
        UserController users = new UserController(RuntimeEnvironment::getApplication);
        // The account is created with its first password, which the recovery below replaces.
        SignActivityTest.signUp(users, api.server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class).putExtra(SignActivity.LOGIN_KEY, true);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        sign.findViewById(R.id.signup_email_password_btn).performClick();
        // Idling lets the page opened by the click commit before its fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sign.findViewById(R.id.sign_in_email)).setText("anna@example.org");
        sign.findViewById(R.id.sign_in_forgot_password_btn).performClick();
        // The forgot button queues an intent, and the recovery screen is built from it so it gets
        // what the sign-in page put there.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get();

        // The code is read only once the server has stored it, which follows the screen's own
        // request.
        await(() -> api.server.store().pinSentTo("recover", "e_mail", "anna@example.org") != null);
        String pin = api.server.store().pinSentTo("recover", "e_mail", "anna@example.org");
        // Six fields take one character each, so the stored code must have at least six characters
        // or substring throws.
        int[] inputs = {R.id.user_code_number_1, R.id.user_code_number_2, R.id.user_code_number_3,
                R.id.user_code_number_4, R.id.user_code_number_5, R.id.user_code_number_6};
        for (int i = 0; i < inputs.length; i++) {
            ((EditText) activity.findViewById(inputs[i])).setText(pin.substring(i, i + 1));
        }
        // The new-password field exists only after the code has been taken, so the test waits for
        // it.
        await(() -> activity.findViewById(R.id.reset_password_text) != null);
        ((EditText) activity.findViewById(R.id.reset_password_text)).setText("nuovapass1");
        activity.findViewById(R.id.reset_password_confirm_btn).performClick();
        await(activity::isFinishing);

        AtomicReference<UserModel> user = new AtomicReference<>();
        // A sign-in with the new password shows the reset reached the server; into fails the test
        // on any error.
        users.signInWithEmailAndPassword("e_mail", "anna@example.org", "nuovapass1", SignActivityTest.into(user));
        await(() -> user.get() != null);
        assertEquals("anna@example.org", user.get().getEmail());
    }

    @Test
    public void aNumberWithItsPrefixGetsTheRecoveryCode() throws Exception {
        SignActivityTest.signUpPhone(api);
        // Built with a default intent, so no address or number is filled in beforehand.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();

        activity.findViewById(R.id.sign_up_prefix).performClick();
        // The prefix button opens a bottom sheet to choose a country prefix.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_sheet_dialog_container).getVisibility());
        ((EditText) activity.findViewById(R.id.sign_up_phone_number)).setText("333 1234567");
        activity.findViewById(R.id.reset_password_phone_confirm_btn).performClick();
        // The code is looked up under the typed digits with the space removed and preceded by 39,
        // here 393331234567.
        await(() -> api.server.store().pinSentTo("recover", "msisdn", "393331234567") != null);
    }
}
