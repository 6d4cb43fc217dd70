package handlers;

import android.view.View;
import android.widget.TextView;

import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;

import app.listeners.SignInPasswordResponseListener;

/**
 * Confirm of the password page (action 2): signs in with the phone number the page was opened for
 * and the typed password, when both are there.
 */
public final class PasswordSignInClickListener implements View.OnClickListener {

    public final SignInWithPasswordFragment fragment;
    public final TextView passwordView;
    public final int action;

    public PasswordSignInClickListener(SignInWithPasswordFragment fragment, TextView passwordView, int action) {
        this.fragment = fragment;
        this.passwordView = passwordView;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        String password = passwordView.getText().toString();
        if (action != 2 || fragment.initialData == null || fragment.initialData.isEmpty() || password.isEmpty()) {
            return;
        }
        fragment.progressContainer.setVisibility(View.VISIBLE);
        if (fragment.keyboardUtil != null) {
            fragment.keyboardUtil.hideKeyboard();
        }
        UserController userController = fragment.userController;
        userController.signInWithEmailAndPassword(userController.getSignUpType(SignActivity.SignUpType.MSISDN),
                fragment.initialData, password, new SignInPasswordResponseListener(fragment));
    }
}
