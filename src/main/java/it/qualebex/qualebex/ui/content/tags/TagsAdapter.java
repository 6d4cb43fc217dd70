/*
 * Lists a content's tags: position 0 gets a TagsHolder and every later position a TagHolder, both
 * built on the same two-TextView row made by row(). Each holder copies the adapter's loggedIn flag
 * and listener when it is created. On bind, it sets the title and the action text from the tag's
 * subscribe state, and attaches click listeners that receive the holder, the tag and the code 2.
 * The tags are copied into the adapter's own list at construction, so later changes to the
 * caller's list are not seen.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.HolderClickListener;
import app.listeners2.MultiDataClickListener;
import app.listeners3.FeedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A content's tags: the first row (TagsHolder) is the content's main tag with its follow action,
 * the others (TagHolder) each a tag with a follow button. A tap on a tag opens it; following needs
 * a signed-in user, else the taps open sign-in.
 */
public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Callbacks for a tap on a tag and on its follow action; the holders keep a reference to the
     * adapter's instance.
     */
    public interface OnTagClickListener
    {
        void onTagClick(FeedModel tag);

        void onFollow(FeedModel tag);
    }

    /**
     * View types chosen by position alone: MAIN is only ever position 0.
     */
    static final int MAIN = 0, TAG = 1;

    /**
     * Filled once in the constructor; positions index straight into it.
     */
    public final List<FeedModel> tags = new ArrayList<>();
    public final boolean loggedIn;
    public final OnTagClickListener listener;

    public TagsAdapter(List<FeedModel> tags, boolean loggedIn, OnTagClickListener listener)
    {
        this.tags.addAll(tags);
        this.loggedIn = loggedIn;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Depends only on position, so the first tag in the list is always the main row; for
        // example, three tags give MAIN, TAG, TAG, and a single tag gives only MAIN.
        return position == 0 ? MAIN : TAG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return viewType == MAIN ? new TagsHolder(parent) : new TagHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Both holder kinds bind the tag at the same position; the check picks which bind method
        // to call.
        if (holder instanceof TagsHolder) ((TagsHolder) holder).bind(tags.get(position));
        else ((TagHolder) holder).bind(tags.get(position));
    }

    @Override
    public int getItemCount()
    {
        return tags.size();
    }

    /**
     * Builds the row both holders use: child 0 is the title, with width 0 and weight 1 so it takes
     * the width left over, and child 1 is the action at its natural size. The holders find their
     * views by this child order, and RecyclerView.LayoutParams are used because the row is the
     * item view placed directly in the list.
     */
    static LinearLayout row(ViewGroup parent)
    {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new TextView(parent.getContext()));
        return row;
    }

    public class TagHolder extends RecyclerView.ViewHolder
    {
        public final TextView titleView;
        public final TextView followButton;
        /**
         * Copied from the adapter when the holder is created; it does not follow any later value.
         */
        public final boolean loggedIn = TagsAdapter.this.loggedIn;
        public final OnTagClickListener listener = TagsAdapter.this.listener;
        /**
         * The tag's subscribe state from the last bind.
         */
        public boolean isFollowing;

        public TagHolder(ViewGroup parent)
        {
            super(row(parent));
            titleView = (TextView) ((ViewGroup) itemView).getChildAt(0);
            followButton = (TextView) ((ViewGroup) itemView).getChildAt(1);
        }

        public void bind(FeedModel tag)
        {
            titleView.setText(tag.getTitle());
            isFollowing = tag.isSubscribe();
            // Passes the opposite of the state, so a followed tag (isSubscribe true) calls
            // updateFollow(false) and shows the unfollow label.
            updateFollow(!isFollowing);
            // The title and the button each get their own listener with this holder, the tag and
            // the code 2.
            titleView.setOnClickListener(new MultiDataClickListener(this, tag, 2));
            followButton.setOnClickListener(new HolderClickListener(this, tag, 2));
        }

        /**
         * Shows the button for the state after a tap on it: following is the state before.
         */
        public void updateFollow(boolean following)
        {
            followButton.setText(following ? R.string.follow : R.string.unfollow);
        }
    }

    public class TagsHolder extends RecyclerView.ViewHolder
    {
        public final TextView titleView;
        public final TextView actionView;
        public final boolean loggedIn = TagsAdapter.this.loggedIn;
        public final OnTagClickListener listener = TagsAdapter.this.listener;
        /**
         * Despite the name, it holds the tag's subscribe state from the last bind.
         */
        public boolean expanded;

        public TagsHolder(ViewGroup parent)
        {
            super(row(parent));
            titleView = (TextView) ((ViewGroup) itemView).getChildAt(0);
            actionView = (TextView) ((ViewGroup) itemView).getChildAt(1);
        }

        public void bind(FeedModel tag)
        {
            titleView.setText(tag.getTitle());
            expanded = tag.isSubscribe();
            // The same inversion as in TagHolder: a followed tag shows the unfollow label.
            updateExpanded(!expanded);
            // Only the action gets a listener; the main row's title is left without one.
            actionView.setOnClickListener(new FeedClickListener(this, tag, 2));
        }

        /**
         * Shows the action for the state after a tap on it: expanded (followed) is the state before.
         */
        public void updateExpanded(boolean expanded)
        {
            actionView.setText(expanded ? R.string.follow : R.string.unfollow);
        }
    }
}
