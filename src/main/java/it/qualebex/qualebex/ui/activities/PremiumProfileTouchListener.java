/*
 * Touch handler for the premium profile screen that turns each touch event into a click on the
 * view, and consumes the event while the progress container is visible.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.MotionEvent;
import android.view.View;

public final class PremiumProfileTouchListener implements View.OnTouchListener {

    public final PremiumProfileActivity activity;

    public PremiumProfileTouchListener(PremiumProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null) {
            v.performClick();
        }
        // Returning true while loading stops any further handling of the touch, but the click
        // above has already fired by then.
        return activity.progressContainer.getVisibility() == View.VISIBLE; // consume the event if progress view is visible
    }
}
