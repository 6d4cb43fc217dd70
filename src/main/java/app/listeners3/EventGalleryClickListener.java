/*
 * Dispatches a click by the branch value fixed at construction. Branch 0 opens the second channel
 * of a list as a block channel, 1 opens an event's website, 2 toggles whether a dislike is
 * disabled, and any other value opens the content URL of a gallery block's action.
 */
package app.listeners3;

import android.view.View;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.dataHolder.ChannelDossierHolder;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

import java.util.List;
import java.util.Objects;

public final class EventGalleryClickListener implements View.OnClickListener {
	public final int branch;
	public final Object holder;
	public final Object payload;

	public EventGalleryClickListener(final Object object, final Object object2, final int n) {
		this.branch = n;
		this.holder = object;
		this.payload = object2;
	}

	public final void onClick(final View view) {
		switch (branch) {
			case 0: {
				final ChannelDossierHolder channelDossierHolder = (ChannelDossierHolder) this.holder;
				final List channels = (List) this.payload;
				// Reads index 1, so the list must hold at least two channels.
				channelDossierHolder.listener.onBlockChannelClick((Channel) channels.get(1));
				break;
			}
			case 1: {
				final EventInfoHolder eventInfoHolder = (EventInfoHolder) this.holder;
				final EventInfo eventInfo = (EventInfo) this.payload;
				eventInfoHolder.linkListener.openLink(eventInfo.getWebSite());
				break;
			}
			case 2: {
				final EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) this.holder;
				final DislikeAdapter.DislikeRow dislikeRow = (DislikeAdapter.DislikeRow) this.payload;
				// The state only toggles while the control is shown
				if (editUserDislikeHolder.actionButton.getVisibility() == View.VISIBLE) {
					// The holder's visual update takes the pre-flip state while the listener is
					// told the negated state; starting from false, onDisableDislike gets true and
					// isToggled ends true.
					editUserDislikeHolder.updateToggle(editUserDislikeHolder.isToggled);
					final EditFollowSearchAdapter.OnFollowClickListener listener = editUserDislikeHolder.followClickListener;
					// With no followClickListener the toggle still flips, so the row changes
					// without any callback being made.
					if (listener != null) {
						listener.onDisableDislike(dislikeRow.getDislike(), !editUserDislikeHolder.isToggled);
					}
					editUserDislikeHolder.isToggled = !editUserDislikeHolder.isToggled;
				}
				break;
			}
			default: {
				final ImageGalleryFragment imageGalleryFragment = (ImageGalleryFragment) this.holder;
				final Block block = (Block) this.payload;
				final int default_VALUE = ImageGalleryFragment.DEFAULT_VALUE;
				Objects.requireNonNull(imageGalleryFragment);
				// The action's content URL is parsed and opened with 0 as the second argument,
				// using the fragment's context.
				ContentActivity.openUrl(block.getAction().getContentUrl().parse(), 0, imageGalleryFragment.getContext());
				break;
			}
		}
	}
}
