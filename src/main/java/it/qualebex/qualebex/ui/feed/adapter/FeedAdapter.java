package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the feed, one row each.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedHolder> {

    /**
     * The taps on a feed row: its content, the profile of the user who acted, the comment it is
     * about (commentId) under its content.
     */
    public interface OnFeedClickListener {
        void onShowContent(FeedModel.FeedAction action, String model, String domain, String id, String feedId);

        void onShowProfile(String userId);

        void onShowComment(FeedModel.FeedAction action, String model, String domain, String id, String commentId);

        void onTopMenuClick(FeedModel.FeedAction action, ContentId contentId);
    }

    public final List<FeedModel> items = new ArrayList<>();
    /** null leaves the rows without taps */
    public final OnFeedClickListener listener;

    public FeedAdapter(OnFeedClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
