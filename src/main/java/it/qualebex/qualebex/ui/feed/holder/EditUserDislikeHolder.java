/*
 * Shows an ignored person: name, the action a tap offers, the picture or initials. bind stores the
 * row before updateToggle, which writes the state back into row.disliked, so updateToggle must not
 * run before a first bind. The action button and the row each get their own listener carrying the
 * user. UserDislikeHandler then makes the loaded avatar, or the initials, tappable.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ChannelClickListener;
import app.listeners2.ListItemClickListener;
import app.listeners2.MultiActionClickListener3;
import app.listeners3.MixedFeedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A person the user ignores, with the action that stops ignoring (or ignores again). A tap opens
 * the profile.
 */
public class EditUserDislikeHolder extends RecyclerView.ViewHolder {

    /**
     * The picture of the row: once loaded it opens the profile too; without one the initials show,
     * and open it.
     */
    public static class UserDislikeHandler implements ImageLoader.ImageLoadListener {

        public final EditUserDislikeHolder holder;
        public final User user;

        public UserDislikeHandler(EditUserDislikeHolder holder, User user) {
            this.holder = holder;
            this.user = user;
        }

        /**
         * On a loaded picture only the avatar is visible and tappable; the initials are hidden, so
         * any listener they still carry from an earlier bind cannot be reached.
         */
        @Override
        public void onSuccess() {
            holder.initialsView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setOnClickListener(new ChannelClickListener(this, user, 2));
        }

        /**
         * Used both for a failed load and for a user without a picture. The initials come from the
         * name, become visible, and get their own listener, while the avatar is hidden.
         */
        @Override
        public void onError() {
            holder.initialsView.setText(UserUtils.getAuthorPlaceholder(user.getName()));
            holder.initialsView.setVisibility(View.VISIBLE);
            holder.initialsView.setOnClickListener(new MultiActionClickListener3(this, user, 2));
            holder.avatarView.setVisibility(View.GONE);
        }
    }

    public final ImageViewWithMask avatarView;
    public final TextView initialsView;
    public final TextView nameView;
    public final TextView actionButton;
    public final EditFollowSearchAdapter.OnFollowClickListener followClickListener;
    /**
     * The row bound last; updateToggle writes the ignored state into it.
     */
    public DislikeAdapter.DislikeRow row;
    /** the person is ignored */
    public boolean isToggled;

    public EditUserDislikeHolder(ViewGroup parent, EditFollowSearchAdapter.OnFollowClickListener followClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
        this.followClickListener = followClickListener;
        avatarView = itemView.findViewById(R.id.user_avatar);
        initialsView = itemView.findViewById(R.id.user_initials);
        nameView = itemView.findViewById(R.id.user_name);
        actionButton = itemView.findViewById(R.id.user_action);
    }

    public void bind(DislikeAdapter.DislikeRow row) {
        this.row = row;
        User user = row.user;
        nameView.setText(user.getName());
        // The state is read from the row before updateToggle writes it back. For example, disliked
        // true calls updateToggle(false), which keeps row.disliked true and labels the action
        // "unblock_user".
        isToggled = row.disliked;
        updateToggle(!isToggled);
        // The action is shown on every bind, since the item_user layout also serves rows that may
        // hide it.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new MixedFeedClickListener(this, user, 2));
        itemView.setOnClickListener(new ListItemClickListener(this, user, 3));
        UserDislikeHandler imageHandler = new UserDislikeHandler(this, user);
        // Only users flagged as having a picture start a load; the others go straight to the
        // initials through the same handler.
        if (user.isHasPicture()) {
            ImageLoader.loadUrlWithMask(user.getImage(), R.drawable.placeholder_mask_40, avatarView, imageHandler);
        } else {
            imageHandler.onError();
        }
    }

    /**
     * Shows (and keeps in the row) the state flipped from wasIgnored, with the action a tap offers.
     */
    public void updateToggle(boolean wasIgnored) {
        // Flips and stores: wasIgnored true sets row.disliked false and labels "block_user"; false
        // sets it true and labels "unblock_user".
        row.disliked = !wasIgnored;
        actionButton.setText(wasIgnored ? R.string.block_user : R.string.unblock_user);
    }
}
