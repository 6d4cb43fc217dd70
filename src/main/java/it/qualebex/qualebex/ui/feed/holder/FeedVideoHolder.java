/*
 * Shows a post's video row, whose only binding is a click handler built from the wrapped
 * ContentVideo.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.FeedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

/**
 * A video of a post; a tap plays it full screen.
 */
public class FeedVideoHolder extends RecyclerView.ViewHolder {

    /**
     * Wraps the ContentVideo so the adapter can hand it to bind as one item.
     */
    public static class FeedVideoItem {

        public final ContentVideo video;

        public FeedVideoItem(ContentVideo video) {
            this.video = video;
        }
    }

    public FeedVideoHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_video, parent, false));
    }

    public void bind(FeedVideoItem item) {
        // The row's views are not filled here. Each bind only replaces the click handler with one
        // holding the new item.
        itemView.setOnClickListener(new FeedClickListener(this, item, 3));
    }
}
