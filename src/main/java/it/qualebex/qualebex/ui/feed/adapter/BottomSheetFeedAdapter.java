/*
 * Shows a bottom sheet's entries under a fixed close row. Position 0 is always a
 * BottomSheetCloseHolder, and every other position is a BottomSheetFeedHolder bound to items
 * shifted by one. Both holders get the same listener when they are created.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a bottom-sheet menu under a close row.
 */
public class BottomSheetFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnDialogClickListener {
        void onItemClick(Feed.FeedType type);

        void onItemClose();
    }

    public final List<Feed> items = new ArrayList<>();
    public final OnDialogClickListener listener;

    public BottomSheetFeedAdapter(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the close row and type 1 an entry.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == 0 ? new BottomSheetCloseHolder(parent, listener) : new BottomSheetFeedHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The close row has nothing to bind; entries map position p to items[p - 1], so position 1
        // shows items[0].
        if (holder instanceof BottomSheetFeedHolder) {
            ((BottomSheetFeedHolder) holder).bind(items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the close row, which still shows when items is empty.
        return items.size() + 1;
    }
}
