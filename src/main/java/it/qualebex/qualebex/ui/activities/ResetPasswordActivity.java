/*
 * Runs password recovery as a sequence of fragments, each replacing the last in one container.
 * With no login it starts at the phone-number page; otherwise it goes straight to the code page,
 * typing the login as e-mail or phone. Fragments report back through the
 * ResetPasswordEventListener callbacks, and each callback puts the next page on the back stack, so
 * Back returns to the previous step. The last callback sends login, code and new password through
 * UserController behind the shared progress overlay.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.qualebex.ui.listener.ResetPasswordEventListener;
import it.qualebex.qualebex.utils.RegexUtil;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import org.json.JSONObject;

/**
 * Password recovery: the phone number (unless the login is known), the code the server sends to
 * it, then the new password.
 */
public class ResetPasswordActivity extends CoreActivity implements ResetPasswordEventListener {

    public static final String RESET_TYPE = "reset.type";

    /**
     * Where the recovery code is sent.
     */
    public enum ResetType {EMAIL, MSISDN}

    public UserController userController;
    /**
     * Shown while the recovery request runs; both the success and the error callback hide it
     * again.
     */
    public View progressContainer;

    /**
     * login: the e-mail address or phone number to recover, or "" to ask for the phone number.
     */
    public static void start(Context context, String login) {
        // onCreate reads this extra back; a null login also leads to the phone page.
        context.startActivity(new Intent(context, ResetPasswordActivity.class).putExtra("data.key", login));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        userController = new UserController(this);
        progressContainer = findViewById(R.id.progress_container);
        // Only on first creation. After recreation the fragment manager restores the current page,
        // and showing a first page again would throw away the user's step.
        if (savedInstanceState == null) {
            String login = getIntent().getStringExtra("data.key");
            if (login == null || login.isEmpty()) {
                // The first page is not on the back stack, so Back from it leaves the activity.
                show(new PhoneResetPasswordFragment(), false);
            } else {
                // A login that RegexUtil.isValidEmail accepts goes on as EMAIL; any other login,
                // such as a bare number, goes on as MSISDN.
                show(ResetUserCodeFragment.getInstance(RegexUtil.isValidEmail(login) ? ResetType.EMAIL : ResetType.MSISDN, login), false);
            }
        }
    }

    /**
     * replace keeps exactly one page in the container. The back stack, when used, holds the pages
     * replaced before it.
     */
    public final void show(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.reset_password_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the page change go through even after the state is saved,
        // but such a change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The number is sent with the prefix's digits in front, e.g. "+39" and "3331234567" give
     * "393331234567".
     */
    @Override
    public void onPhoneResetPassword(String prefix, String phoneNumber) {
        // Only the prefix loses its non-digits; the number is appended as it was typed.
        show(ResetUserCodeFragment.getInstance(ResetType.MSISDN, prefix.replaceAll("[^0-9]", "") + phoneNumber), true);
    }

    @Override
    public void resetPassword(String login, String code, SignActivity.SignUpType type) {
        Fragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("data.key", login);
        args.putString("pin.key", code);
        // The type travels as the constant's name, e.g. "MSISDN", next to the login and code under
        // the same keys the rest of the flow uses.
        args.putString("data.type.key", type.name());
        fragment.setArguments(args);
        show(fragment, true);
    }

    /**
     * Sends the new password with the code; once the server takes it, the user signs in again.
     */
    @Override
    public void onResetPassword(String login, String code, String password, SignActivity.SignUpType type) {
        progressContainer.setVisibility(View.VISIBLE);
        // getSignUpType turns the enum into the value the server expects for the login type.
        userController.recoverPassword(userController.getSignUpType(type), login, password, code, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                progressContainer.setVisibility(View.GONE);
                // A reply can reach onSuccess and still be a refusal. optBoolean gives false when
                // "success" is missing, so such a reply shows the server's "description" and the
                // user stays on the page.
                if (response.optBoolean("success")) {
                    Toast.makeText(getContext(), R.string.reset_password_done, Toast.LENGTH_LONG).show();
                    // Closing returns to the screen that opened recovery.
                    finish();
                } else {
                    Toast.makeText(getContext(), response.optString("description"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressContainer.setVisibility(View.GONE);
                // Any network or HTTP failure ends here with a generic message; the entered values
                // stay on the page for another try.
                Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
