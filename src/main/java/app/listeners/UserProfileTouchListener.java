/*
 * Touch listener for the user profile screen. Each touch event is passed to the touched view as a
 * click, and further handling is blocked while the progress container is shown.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileTouchListener implements View.OnTouchListener {

    public final UserProfileFragment userProfileFragment;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        UserProfileFragment userProfileFragment = this.userProfileFragment;
        if (view != null) view.performClick();
        // Touches are consumed while the loading view is shown
        return userProfileFragment.progressContainer.getVisibility() == View.VISIBLE;
    }

    public UserProfileTouchListener(UserProfileFragment userProfileFragment) {
        this.userProfileFragment = userProfileFragment;
    }
}
