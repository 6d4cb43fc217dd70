/*
 * Puts two lists into one RecyclerView: an optional follow header, the followData rows
 * (EditFollowHolder), an optional ignore header, then the ignoreData rows (EditUserDislikeHolder).
 * A title of 0 drops its header. Every position is derived from followHeaders() and ignoreStart(),
 * so the view types and list indexes shift whenever the follow list or a title changes. The two
 * setters change the lists without notifying, while updateFollowData and the progress toggles
 * redraw everything.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * People to follow (follow data: topics, each with its follow switch) and, below, the people the
 * user blocks (ignore data, EditUserDislikeHolder rows with their unblock action). A section with a
 * title has a header that shows a progress while the section loads.
 */
public class EditFollowSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * What the follow and dislike rows (this adapter's, EditFollowHolder, DislikeAdapter's rows) ask
     * of their screen.
     */
    public interface OnFollowClickListener {
        void onFollow(FeedModel model);

        void onUserIgnore(User user, boolean ignore);

        void onDisableDislike(Dislike dislike, boolean disable);

        void onProfileClick(String userId);
    }

    /**
     * View types: a section header, a followed topic, and a blocked person.
     */
    static final int HEADER = 0, FOLLOW = 1, IGNORED = 2;

    public final List<FeedModel> followData = new ArrayList<>();
    public final List<User> ignoreData = new ArrayList<>();
    @StringRes
    public final int followTitle, ignoreTitle;
    public final OnFollowClickListener listener;
    /**
     * Whether each section's header shows its progress; they are read only when a header is bound.
     */
    public boolean followProgress, dislikeProgress;
    /** The pull-to-refresh of a list this adapter fills, where its screen has one. */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * A title of 0 leaves its section without a header.
     */
    public EditFollowSearchAdapter(@StringRes int followTitle, @StringRes int ignoreTitle, OnFollowClickListener listener) {
        this.followTitle = followTitle;
        this.ignoreTitle = ignoreTitle;
        this.listener = listener;
    }

    /**
     * Each person once, in the order given.
     */
    public void setFollowData(List<FeedModel> follows) {
        followData.clear();
        // Keeps the first entry for each id, so the ids a, b, a give a, b. The caller must notify
        // the adapter afterwards.
        Set<String> ids = new HashSet<>();
        for (FeedModel follow : follows) {
            if (ids.add(follow.getId())) followData.add(follow);
        }
    }

    /**
     * Replaces the list as given, without removing duplicates and without notifying.
     */
    public void setIgnoreUserData(List<User> ignored) {
        ignoreData.clear();
        ignoreData.addAll(ignored);
    }

    /**
     * What the profile screen reported about userId: a blocked person leaves the follow data.
     */
    public void updateFollowData(String userId, boolean followed, boolean blocked) {
        // Walks backward so that a removal does not shift indexes still to be visited; every entry
        // matching userId is handled.
        for (int i = followData.size() - 1; i >= 0; i--) {
            if (followData.get(i).getId().equals(userId)) {
                if (blocked) {
                    followData.remove(i);
                } else {
                    // If not blocked, the entry stays and only its subscribe state changes.
                    followData.get(i).setIsSubscribe(followed);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void showFollowProgress(boolean show) {
        followProgress = show;
        notifyDataSetChanged();
    }

    public void showDislikeProgress(boolean show) {
        dislikeProgress = show;
        notifyDataSetChanged();
    }

    /**
     * One row for the follow header when followTitle is set, otherwise none.
     */
    int followHeaders() {
        return followTitle != 0 ? 1 : 0;
    }

    /**
     * The position of the ignore header, or of the first blocked row when there is no header.
     */
    int ignoreStart() {
        return followHeaders() + followData.size();
    }

    @Override
    public int getItemCount() {
        // Example: both titles set, 3 follows and 2 blocked people give ignoreStart 4 and a count
        // of 4 + 1 + 2 = 7.
        return ignoreStart() + (ignoreTitle != 0 ? 1 : 0) + ignoreData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < followHeaders()) return HEADER;
        if (position < ignoreStart()) return FOLLOW;
        // In that example, position 0 is HEADER, 1 to 3 are FOLLOW, 4 is HEADER and 5 to 6 are
        // IGNORED.
        return ignoreTitle != 0 && position == ignoreStart() ? HEADER : IGNORED;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_follow_header, parent, false));
        }
        if (viewType == IGNORED) {
            return new EditUserDislikeHolder(parent, listener);
        }
        return new EditFollowHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            // A header before ignoreStart can only be the follow header; any later header is the
            // ignore header.
            boolean follows = position < ignoreStart();
            ((HeaderHolder) holder).bind(follows ? followTitle : ignoreTitle, follows ? followProgress : dislikeProgress);
        } else if (getItemViewType(position) == FOLLOW) {
            ((EditFollowHolder) holder).bind(followData.get(position - followHeaders()));
        } else {
            // Subtracts the ignore section's start and its header, if any; in the example,
            // position 5 maps to 5 - 4 - 1 = 0.
            User user = ignoreData.get(position - ignoreStart() - (ignoreTitle != 0 ? 1 : 0));
            ((EditUserDislikeHolder) holder).bind(new DislikeAdapter.DislikeRow(user));
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final View progressView;

        HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.header_title);
            progressView = itemView.findViewById(R.id.header_progress);
        }

        /**
         * Headers exist only for non-zero titles, so title is always a real string resource here.
         */
        void bind(@StringRes int title, boolean loading) {
            titleView.setText(title);
            progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
