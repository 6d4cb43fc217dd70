/*
 * A touch listener for the billing screen that forwards each touch as a click and consumes the
 * event while the progress overlay is visible, so during loading the touch goes no further.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.MotionEvent;
import android.view.View;

public final class PayBillingTouchListener implements View.OnTouchListener {

    public final PayBillingActivity activity;

    public PayBillingTouchListener(final PayBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (view != null) {

            // performClick runs on every touch event delivered, not only when the finger is
            // lifted.
            view.performClick();
        }

        if (activity.progressContainer.getVisibility() == View.VISIBLE)
            return true;
        else
            return false;
    }
}
