package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of a step of the follow wizard: cards to select, or a list of rows to follow.
 */
public class FeedWizardAdapter extends RecyclerView.Adapter<FeedWizardHolder> {

    /**
     * A card tapped (onItemClick) or a row's follow button (onListClick), before the topic's
     * subscribed flag flips.
     */
    public interface OnWizardClickListener {
        void onItemClick(FeedModel feed);

        void onListClick(FeedModel feed);
    }

    public final List<FeedModel> items = new ArrayList<>();
    public final OnWizardClickListener listener;
    public boolean asList;

    public FeedWizardAdapter(OnWizardClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<FeedModel> feeds) {
        items.clear();
        items.addAll(feeds);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FeedWizardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedWizardHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedWizardHolder holder, int position) {
        holder.bind(items.get(position), asList);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
