/*
 * Dispatches a click by the branch value set at construction: 0 builds a dossier channel and opens
 * it, 1 opens a profile by a feed item's data id, 2 opens comments for a feed item, and any other
 * value has a headline fragment open a given channel.
 */
package app.listeners3;

import android.view.View;

import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelDossierHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolderCallback;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;

public final class DossierChannelClickListener implements View.OnClickListener {
	public final int branch;
	public final Object holder;
	public final Object payload;

	public DossierChannelClickListener(final Object object, final Object object2, final int n) {
		this.branch = n;
		this.holder = object;
		this.payload = object2;
	}

	public final void onClick(final View view) {
		switch (branch) {
			case 0: {
				final ChannelDossierHolder channelDossierHolder = (ChannelDossierHolder) this.holder;
				final ApiURL apiURL = (ApiURL) this.payload;
				final int default_VALUE = ChannelDossierHolder.viewType;
				// A new Channel is made on every click from a fixed base address and the item's
				// context, then set up with the ApiURL payload before the listener receives it, so
				// the listener always gets a configured channel.
				final Channel channel = new Channel("https://www.portal.example/~shared/do/api/mobile-app/",
						Channel.ChannelTypes.DOSSIER_CHANNEL, channelDossierHolder.itemView.getContext());
				channelDossierHolder.setupDossierChannel(channel, apiURL);
				channelDossierHolder.listener.onChannelClick(channel);
				break;
			}
			case 1: {
				((EditFollowHolderCallback) this.holder).holder.listener.onProfileClick(((FeedModel) this.payload).getDataId());
				break;
			}
			case 2: {
				final FeedProfileCommentHolder feedProfileCommentHolder = (FeedProfileCommentHolder) this.holder;
				final FeedModel t = (FeedModel) this.payload;
				// Passes the feed API, model, domain, the object's id and the item's own id in
				// that order; getObject() must be non-null here.
				feedProfileCommentHolder.listener.onShowComment(t.getFeedApi(), t.getFeedModel(), t.getDomain(), t.getObject().getId(), t.getId());
				break;
			}
			default: {
				final HeadlineFragment headlineFragment = (HeadlineFragment) this.holder;
				final Channel channel = (Channel) this.payload;
				final int default_VALUE = HeadlineFragment.DEFAULT_VALUE;
				headlineFragment.openChannel(channel);
				break;
			}
		}
	}
}
