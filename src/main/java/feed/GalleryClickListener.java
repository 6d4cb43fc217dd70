package feed;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedGalleryAdapter;

public final class GalleryClickListener implements View.OnClickListener {

    public final FeedGalleryAdapter adapter;
    public final int i;

    /**
     * The position is fixed at construction, while the items list is read at click time.
     */
    public GalleryClickListener(FeedGalleryAdapter listener, int position) {
        this.adapter = listener;
        this.i = position;
    }

    public final void onClick(View v) {
        FeedGalleryAdapter feedGalleryAdapter = this.adapter;
        int i = this.i;
        GalleryActivity.start(feedGalleryAdapter.items, i, v.getContext());
    }
}
