/*
 * Puts a list of feed entries into a caller's container and opens or closes it by setting the
 * container's visibility. The adapter reports clicks to this class. This class closes the
 * container first and then forwards the event to the caller's listener, so the listener always
 * sees the menu closed. setData replaces all the adapter's items at once.
 */
package it.qualebex.qualebex.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;

import java.util.List;

/**
 * A menu that opens in a screen's bottom sheet container; a picked entry closes it and goes to the
 * listener.
 */
public class BottomFeedSheetDialog implements BottomSheetFeedAdapter.OnDialogClickListener {

    public final ViewGroup sheetContainer;
    public final BottomSheetFeedAdapter adapter;
    public final BottomSheetFeedAdapter.OnDialogClickListener listener;

    public BottomFeedSheetDialog(ViewGroup sheetContainer, BottomSheetFeedAdapter.OnDialogClickListener listener) {
        this.sheetContainer = sheetContainer;
        this.listener = listener;
        // Inflated without attaching and then added explicitly, so the list becomes a child of the
        // container. Building a second instance on the same container would add a second list.
        RecyclerView list = (RecyclerView) LayoutInflater.from(sheetContainer.getContext())
                .inflate(R.layout.view_bottom_feed_sheet, sheetContainer, false);
        sheetContainer.addView(list);
        list.setLayoutManager(new LinearLayoutManager(sheetContainer.getContext()));
        adapter = new BottomSheetFeedAdapter(this);
        list.setAdapter(adapter);
    }

    public void setData(List<Feed> items) {
        // Clears the adapter's list, copies in the given entries and redraws the whole list.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void onOpenDialog() {
        sheetContainer.setVisibility(View.VISIBLE);
    }

    public void onCloseDialog() {
        sheetContainer.setVisibility(View.GONE);
    }

    /** Opens the menu when it is closed and closes it when it is open. */
    public void showHide() {
        // Any state other than VISIBLE, such as GONE or INVISIBLE, counts as closed.
        if (sheetContainer.getVisibility() == View.VISIBLE) {
            onCloseDialog();
        } else {
            onOpenDialog();
        }
    }

    @Override
    public void onItemClick(Feed.FeedType type) {
        // Closed before the listener runs, so a listener that reopens the menu leaves it open.
        onCloseDialog();
        listener.onItemClick(type);
    }

    @Override
    public void onItemClose() {
        onCloseDialog();
        listener.onItemClose();
    }
}
