/*
 * Checks whether the fragment's view has moved vertically on screen and, if it has, reports the
 * new location to the fragment.
 */
package app.comments;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public final class LocationCheckRunnable implements Runnable {
    public final ScrollContentAndCommentsFragment fragment;
    public final int[] previousLocation;

    public LocationCheckRunnable(ScrollContentAndCommentsFragment fragment, int[] previousLocation)
    {
        this.fragment = fragment;
        this.previousLocation = previousLocation;
    }
    @Override
    public final void run() {
        if (fragment.getView() == null) return;
        int[] imageLocation2 = new int[2];
        fragment.getView().getLocationOnScreen(imageLocation2);
        // Only the Y coordinate is compared, and a null previous location always reports. With
        // previous {0, 120} and current {0, 80}, onLocationChanged receives {0, 80}; a change in X
        // alone is ignored.
        if (previousLocation == null || imageLocation2[1] != previousLocation[1])
            fragment.onLocationChanged(imageLocation2);
    }
}
