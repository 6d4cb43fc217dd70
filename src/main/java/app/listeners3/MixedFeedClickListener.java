/*
 * Handles four click kinds chosen by the branch value set at construction, with the holder typed
 * as a RecyclerView.ViewHolder and the payload cast per case. Branch 0 opens the second channel of
 * a list, 1 plays a film cover's video full screen, 2 flips whether a user is ignored, and any
 * other value opens a feed item's source user profile.
 */
package app.listeners3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataHolder.ChannelDossierHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.List;

public final class MixedFeedClickListener implements View.OnClickListener {
	public final int branch;
	public final RecyclerView.ViewHolder holder;
	public final Object payload;

	public MixedFeedClickListener(final RecyclerView.ViewHolder viewHolder, final Object object, final int n) {
		this.branch = n;
		this.holder = viewHolder;
		this.payload = object;
	}

	public final void onClick(final View view) {
		switch (branch) {
			case 0: {
				final ChannelDossierHolder channelDossierHolder = (ChannelDossierHolder) this.holder;
				final List channels = (List) this.payload;
				// Index 1 is read, so the list needs two or more channels.
				channelDossierHolder.listener.onBlockChannelClick((Channel) channels.get(1));
				break;
			}
			case 1: {
				final FilmCoverHolder filmCoverHolder = (FilmCoverHolder) this.holder;
				final ContentVideo contentVideo = (ContentVideo) this.payload;
				final int filmCoverType = FilmCoverHolder.FILM_COVER_TYPE;
				// The item view's context is cast to Activity, so the holder must sit inside an
				// activity, not another kind of context.
				final Activity activity = (Activity) filmCoverHolder.itemView.getContext();
				final Intent intent = new Intent(filmCoverHolder.itemView.getContext(), VideoFullscreenActivity.class);
				// Only the HD-quality URL is sent, under the videoPath extra key.
				intent.putExtra("videoPath", contentVideo.getUrl(ContentVideo.Quality.HD));
				activity.startActivity(intent);
				break;
			}
			case 2: {
				final EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) this.holder;
				final User comment = (User) this.payload;
				// The state only toggles while the control is shown
				if (editUserDislikeHolder.actionButton.getVisibility() == View.VISIBLE) {
					// updateToggle gets the old state and onUserIgnore the new one; from isToggled
					// true the listener hears false and the field ends false.
					editUserDislikeHolder.updateToggle(editUserDislikeHolder.isToggled);
					final EditFollowSearchAdapter.OnFollowClickListener b = editUserDislikeHolder.followClickListener;
					if (b != null) {
						b.onUserIgnore(comment, !editUserDislikeHolder.isToggled);
					}
					editUserDislikeHolder.isToggled = !editUserDislikeHolder.isToggled;
				}
				break;
			}
			default: {
				final FeedProfileHolder feedProfileHolder = (FeedProfileHolder) this.holder;
				final FeedModel feedModel = (FeedModel) this.payload;
				feedProfileHolder.feedClickListener.onShowProfile(feedModel.getSourceUserId());
				break;
			}
		}
	}
}
