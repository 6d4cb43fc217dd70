/*
 * Inflates the close row of a bottom-sheet menu and sets one click listener on the whole row, a
 * DispatchClickListener built with this holder. The menu's closeListener is kept on the holder.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.DispatchClickListener;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;

/**
 * The close row at the top of a bottom-sheet menu.
 */
public class BottomSheetCloseHolder extends RecyclerView.ViewHolder {

    public final BottomSheetFeedAdapter.OnDialogClickListener closeListener;

    public BottomSheetCloseHolder(ViewGroup parent, BottomSheetFeedAdapter.OnDialogClickListener closeListener) {
        // attachToRoot is false because the RecyclerView adds the row to parent itself; attaching
        // it here too would give the view a parent twice.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_close, parent, false));
        this.closeListener = closeListener;
        itemView.setOnClickListener(new DispatchClickListener(this, 3));
    }
}
