/*
 * Touch listener for the sign-up screen. Each touch event is turned into a click on the touched
 * view, and further handling is blocked while the progress container is visible.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpTouchListener implements View.OnTouchListener {

    public final SignUpProfileFragment signUpFragment;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        SignUpProfileFragment signUpFragment = this.signUpFragment;
        if (view != null) view.performClick();
        // Touches are consumed while the loading view is shown
        return signUpFragment.progressContainer.getVisibility() == View.VISIBLE;
    }

    public SignUpTouchListener(SignUpProfileFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }
}
