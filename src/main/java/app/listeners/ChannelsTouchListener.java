/*
 * Touch listener that forwards each touch as a click on the view and consumes the touch while the
 * fragment's progress container is visible.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

public final class ChannelsTouchListener implements View.OnTouchListener {

    public final ChannelsFragment fragment;

    public ChannelsTouchListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A null view gets no click, but whether the touch is consumed still depends only on the
        // progress container.
        if (v != null) {
            v.performClick();
        }
        // Consume touches while the loading view is shown
        return fragment.progressContainer.getVisibility() == View.VISIBLE;
    }
}
