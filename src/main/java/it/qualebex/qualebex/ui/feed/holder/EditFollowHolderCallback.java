/*
 * Image-load listener for a topic row in the follow list, holding the row's holder and its topic.
 * A loaded picture hides the initials and shows the avatar; the avatar gets a tap listener only
 * when the topic has a data id. A failed or skipped load shows the title's initials instead.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;

import app.listeners3.DossierChannelClickListener;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The picture of a topic row: once loaded it opens the person's profile when tapped; without one
 * the row shows the topic's initials.
 */
public class EditFollowHolderCallback implements ImageLoader.ImageLoadListener {

    public final EditFollowHolder holder;
    public final FeedModel topic;

    public EditFollowHolderCallback(EditFollowHolder holder, FeedModel topic) {
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onSuccess() {
        holder.initialsView.setVisibility(View.GONE);
        holder.avatarView.setVisibility(View.VISIBLE);
        if (topic.getDataId() != null) {
            holder.avatarView.setOnClickListener(new DossierChannelClickListener(this, topic, 1));
        } else {
            // A recycled row may still carry the listener of an earlier topic with a data id;
            // clearing it keeps taps on this topic's avatar inert.
            holder.avatarView.setOnClickListener(null);
        }
    }

    @Override
    public void onError() {
        // The initials are derived from the title by UserUtils.getAuthorPlaceholder, and the
        // avatar is hidden so only they show.
        holder.initialsView.setText(UserUtils.getAuthorPlaceholder(topic.getTitle()));
        holder.initialsView.setVisibility(View.VISIBLE);
        holder.avatarView.setVisibility(View.GONE);
    }
}
