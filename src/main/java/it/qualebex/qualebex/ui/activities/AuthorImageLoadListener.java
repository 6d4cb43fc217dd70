/*
 * Swaps a user row between its avatar image and a text-initials placeholder, depending on whether
 * the avatar load succeeded; after either callback exactly one of the two views is visible.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AuthorImageLoadListener implements ImageLoader.ImageLoadListener {

    public final UsersListActivity.UsersAdapter.UserViewHolder holder;
    public final User user;

    public AuthorImageLoadListener(UsersListActivity.UsersAdapter.UserViewHolder usersViewHolder, User user) {

        this.holder = usersViewHolder;
        this.user = user;
    }

    @Override
    public void onError() {
        // The placeholder is derived from the user's name and is only computed when the load
        // fails.
        String iniziali = UserUtils.getAuthorPlaceholder(user.getName());
        holder.initialsView.setText(iniziali);
        holder.initialsView.setVisibility(View.VISIBLE);
        holder.avatarView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        holder.initialsView.setVisibility(View.GONE);
        holder.avatarView.setVisibility(View.VISIBLE);
    }
}
