/*
 * Base for lists of ContentDetails. Subclasses supply the holders and the binding, while this
 * class owns the contents list, its count and the insert and clear notifications. Holders keep the
 * activity and the item last bound to them.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the item lists (events, …): the contents list, and a holder that keeps its row's item.
 */
public abstract class LikeItemsAdapter<H extends LikeItemsAdapter.LikeItemHolder> extends RecyclerView.Adapter<H>
{
    public final CoreActivity activity;
    public final ArrayList<ContentDetails> contents = new ArrayList<>();

    public LikeItemsAdapter(CoreActivity activity)
    {
        this.activity = activity;
    }

    public void addAll(List<ContentDetails> list)
    {
        // The index is taken before adding, so the notice covers only the new rows; with 3 rows
        // and 2 added, positions 3 and 4 are reported.
        int start = contents.size();
        contents.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clear()
    {
        contents.clear();
        // Clearing reports a full data change rather than a removed range.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return contents.size();
    }

    public static class LikeItemHolder extends RecyclerView.ViewHolder
    {
        public final CoreActivity activity;
        public ContentDetails content;

        public LikeItemHolder(View itemView, CoreActivity activity)
        {
            super(itemView);
            this.activity = activity;
        }

        public void bind(@NonNull ContentDetails contentDetails)
        {
            content = contentDetails;
        }
    }
}
