/*
 * Touch listener for UsersListActivity that forwards each touch event as a click. It reports the
 * touch as consumed only while the activity's overlay view is visible.
 */
package it.qualebex.qualebex.ui.activities;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class UsersListTouchListener implements View.OnTouchListener {

    public final UsersListActivity activity;

    public UsersListTouchListener(UsersListActivity activity) {

        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (view != null) {

            // This runs for every motion event passed in, not once per gesture.
            view.performClick();
        }

        // Consume the touch while the overlay is shown
        return activity.overlayView.getVisibility() == View.VISIBLE;
    }
}
