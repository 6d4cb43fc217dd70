/*
 * Shows a followable topic: its title, the action a tap offers, and its picture or, when there is
 * none, its initials. bind first records the follow state and labels the action, then wires the
 * action and, only for topics with a data id, the row. Last, it either loads the image with
 * EditFollowHolderCallback as the listener, or calls that callback's onError directly when the
 * topic has no image.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners3.AuthorClickListener;
import app.listeners3.ChannelClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A topic (person, channel, zone) the user may follow, with its follow or unfollow action. A tap on
 * a person opens the profile.
 */
public class EditFollowHolder extends RecyclerView.ViewHolder {

    public final ImageViewWithMask avatarView;
    public final TextView initialsView;
    public final TextView nameView;
    public final TextView actionView;
    public final EditFollowSearchAdapter.OnFollowClickListener listener;
    /**
     * The follow state read from the topic at bind time; updateFollowed does not change it.
     */
    public boolean followed;

    public EditFollowHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
        this.listener = listener;
        avatarView = itemView.findViewById(R.id.user_avatar);
        initialsView = itemView.findViewById(R.id.user_initials);
        nameView = itemView.findViewById(R.id.user_name);
        actionView = itemView.findViewById(R.id.user_action);
    }

    public void bind(FeedModel topic) {
        nameView.setText(topic.getTitle());
        followed = topic.isSubscribe();
        // Passing the negated state makes the label the action on offer: a followed topic (true)
        // calls updateFollowed(false), which shows "unfollow".
        updateFollowed(!followed);
        // The action is made visible on every bind, whatever the topic's type.
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new ChannelClickListener(this, topic, 1));
        // only people have a profile
        itemView.setOnClickListener(topic.getDataId() != null ? new AuthorClickListener(this, topic, 2) : null);
        EditFollowHolderCallback imageCallback = new EditFollowHolderCallback(this, topic);
        // getImage must be non-null here. An empty URL skips the load and shows the initials at
        // once through the same callback a failed load uses.
        if (topic.getImage().isEmpty()) {
            imageCallback.onError();
        } else {
            ImageLoader.loadUrlWithMask(topic.getImage(), R.drawable.placeholder_mask_40, avatarView, imageCallback);
        }
    }

    /**
     * Shows the action a tap offers once the state has flipped from wasFollowed.
     */
    public void updateFollowed(boolean wasFollowed) {
        // wasFollowed true gives "follow", false gives "unfollow"; only the label changes.
        actionView.setText(wasFollowed ? R.string.follow : R.string.unfollow);
    }
}
