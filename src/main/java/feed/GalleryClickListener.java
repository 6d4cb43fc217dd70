/*
 * Starts the gallery screen at a fixed item position when a view is clicked.
 */
package feed;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.GalleryViewController.GalleryAdapter;

public final class GalleryClickListener implements View.OnClickListener {

    public final GalleryAdapter adapter;
    public final int i;

    /**
     * Captures the adapter and position at bind time, so each click opens the position it was
     * created with.
     */
    public GalleryClickListener(GalleryAdapter listener, int position) {
        this.adapter = listener;
        this.i = position;
    }

    public final void onClick(View v) {
        GalleryAdapter feedGalleryAdapter = this.adapter;
        int i = this.i;
        // Uses the clicked view's context to start the activity.
        GalleryActivity.start(feedGalleryAdapter.host, i, v.getContext());
    }
}
