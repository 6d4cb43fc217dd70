package clicks;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;

/**
 * "Forgot password" of the password page (action 2): the reset starts with the login the page was
 * opened for.
 */
public final class ForgotPasswordClickListener implements View.OnClickListener {

    public final SignInWithPasswordFragment fragment;
    public final int action;

    public ForgotPasswordClickListener(SignInWithPasswordFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 2 && fragment.listener != null) {
            fragment.listener.forgotEmailPassword(fragment.initialData);
        }
    }
}
