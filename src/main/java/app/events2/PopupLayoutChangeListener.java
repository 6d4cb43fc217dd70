/*
 * Listens for layout changes on a view and repositions m0 of a StyledPlayerControlView when the
 * size changes. A change of position alone leaves m0 untouched.
 */
package app.events2;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class PopupLayoutChangeListener implements View.OnLayoutChangeListener {
    public final StyledPlayerControlView playerView;

    public PopupLayoutChangeListener(StyledPlayerControlView playerView) {
        this.playerView = playerView;
    }

    @Override public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Re-anchor the popup when the view size changes while it is showing
        if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && playerView.m0.isShowing()) {
            playerView.o();
            // The offsets are read after o() has run. For a width of 1080, an m0 width of 400 and
            // an o0 of 16, xOffset is 664; an m0 height of 300 gives a yOffset of -316.
            int xOffset = playerView.getWidth() - playerView.m0.getWidth() - playerView.o0;
            int yOffset = -playerView.m0.getHeight() - playerView.o0;
            playerView.m0.update(view, xOffset, yOffset, -1, -1);
        }
    }

}
