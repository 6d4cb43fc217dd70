package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the feed, one row each, by kind: a comment on a person's post (the entry's
 * object) in a FeedProfileCommentHolder; a comment (the destination) or a person's own doing
 * (UB_USER) in a FeedCommentHolder, except a person's post, in a FeedProfileHolder; any other
 * content in a FeedHolder.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int FEED_ITEM_TYPE = 1;
    public static final int FEED_PROFILE_TYPE = 2;
    public static final int FEED_PROFILE_COMMENT_TYPE = 3;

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

    @Override
    public int getItemViewType(int position) {
        FeedModel item = items.get(position);
        if (item.getObject() != null) return FEED_PROFILE_COMMENT_TYPE;
        if (item.getFeedType() == FeedModel.FeedType.UB_USER && item.getFeedAction() == FeedModel.FeedAction.PUBLISH) return FEED_PROFILE_TYPE;
        if (item.getFeedType() == FeedModel.FeedType.UB_USER || item.getDestinationCommentId() != null) return FeedCommentHolder.FEED_COMMENT_TYPE;
        return FEED_ITEM_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FeedCommentHolder.FEED_COMMENT_TYPE) return new FeedCommentHolder(parent, listener);
        if (viewType == FEED_PROFILE_TYPE) return new FeedProfileHolder(parent, listener);
        if (viewType == FEED_PROFILE_COMMENT_TYPE) return new FeedProfileCommentHolder(parent, listener);
        return new FeedHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedModel item = items.get(position);
        if (holder instanceof FeedCommentHolder) ((FeedCommentHolder) holder).bind(item, true);
        else if (holder instanceof FeedProfileHolder) ((FeedProfileHolder) holder).bind(item);
        else if (holder instanceof FeedProfileCommentHolder) ((FeedProfileCommentHolder) holder).bind(item);
        else ((FeedHolder) holder).bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
