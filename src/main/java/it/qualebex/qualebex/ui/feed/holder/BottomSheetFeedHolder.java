/*
 * Inflates one entry of a bottom-sheet menu, shows the Feed's title, and on each bind sets a
 * FeedClickListener that carries this holder and the Feed just bound. The listener given to the
 * constructor is kept on the holder.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners3.FeedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;

/**
 * An entry of a bottom-sheet menu.
 */
public class BottomSheetFeedHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final BottomSheetFeedAdapter.OnDialogClickListener listener;

    public BottomSheetFeedHolder(ViewGroup parent, BottomSheetFeedAdapter.OnDialogClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_feed, parent, false));
        this.listener = listener;
        titleView = itemView.findViewById(R.id.bottom_sheet_feed_title);
    }

    /**
     * A recycled holder shows another Feed, so the click listener is replaced on every bind;
     * otherwise a tap would act on the entry shown before.
     */
    public void bind(Feed feed) {
        titleView.setText(feed.getTitle());
        itemView.setOnClickListener(new FeedClickListener(this, feed, 3));
    }
}
