/*
 * The click calls onSkipButton on the fragment's listener only when built with action 3 and the
 * fragment has a listener set; any other click does nothing.
 */
package clicks;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SignUpFragment;

/**
 * The sign-up chooser's toolbar skip (action 3).
 */
public final class ResendCodeClickListener implements View.OnClickListener {

    public final SignUpFragment fragment;
    public final int action;

    public ResendCodeClickListener(SignUpFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 3 && fragment.listener != null) {
            fragment.listener.onSkipButton();
        }
    }
}
