package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners3.DislikeClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

/**
 * A topic the user hides, with the action that shows it again (or hides it once more).
 */
public class EditDislikeHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView actionView;
    public final EditFollowSearchAdapter.OnFollowClickListener listener;
    public DislikeAdapter.DislikeRow row;
    /** the topic is hidden */
    public boolean ignored;

    public EditDislikeHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_dislike, parent, false));
        this.listener = listener;
        titleView = itemView.findViewById(R.id.dislike_title);
        actionView = itemView.findViewById(R.id.dislike_action);
    }

    public void bind(DislikeAdapter.DislikeRow row) {
        this.row = row;
        titleView.setText(row.getDislike().getTitle());
        ignored = row.disliked;
        updateIgnored(!ignored);
        actionView.setOnClickListener(new DislikeClickListener(this, row, 1));
    }

    /**
     * Shows (and keeps in the row) the state flipped from wasIgnored, with the action a tap offers.
     */
    public void updateIgnored(boolean wasIgnored) {
        row.disliked = !wasIgnored;
        actionView.setText(wasIgnored ? R.string.dislike_hide : R.string.dislike_show);
    }
}
