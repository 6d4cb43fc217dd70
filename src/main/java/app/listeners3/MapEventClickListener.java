/*
 * Dispatches a click by the branch value fixed at construction: 0 reports a map channel, 1 expands
 * or collapses a profile bio, 2 opens an event's website, and any other value reports a map list
 * row's content details.
 */
package app.listeners3;

import android.view.View;
import android.widget.RelativeLayout;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.map.MapListHolder;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class MapEventClickListener implements View.OnClickListener {
	public final int branch;
	public final Object holder;
	public final Object payload;

	public MapEventClickListener(final Object object, final Object object2, final int n) {
		this.branch = n;
		this.holder = object;
		this.payload = object2;
	}

	public final void onClick(final View view) {
		switch (branch) {
			case 0: {
				final ChannelMapHolder channelMapHolder = (ChannelMapHolder) this.holder;
				final Channel channel = (Channel) this.payload;
				channelMapHolder.holderListener.onChannelClick(channel);
				break;
			}
			case 1: {
				final PublicProfileActivity publicProfileActivity = (PublicProfileActivity) this.holder;
				final QualeBexTextView qualeBexTextView = (QualeBexTextView) this.payload;
				final RelativeLayout.LayoutParams layoutParams = publicProfileActivity.bioLayoutParams;
				// The activity's shared bioLayoutParams object is passed to updateBioParams with
				// the pre-flip state, then set on the text view.
				publicProfileActivity.updateBioParams(layoutParams, publicProfileActivity.bioExpanded);
				qualeBexTextView.setLayoutParams(layoutParams);
				// The arrow follows the state before it is flipped
				view.setRotation(publicProfileActivity.bioExpanded ? 180.0F : 0.0F);
				// XOR with true flips the flag, so the next click takes the opposite path: with
				// bioExpanded false the arrow gets rotation 0 now and rotation 180 on the next
				// click.
				publicProfileActivity.bioExpanded ^= true;
				break;
			}
			case 2: {
				final FeedEventHolder feedEventHolder = (FeedEventHolder) this.holder;
				final EventInfo eventInfo = (EventInfo) this.payload;
				feedEventHolder.linkRedirectCtrl.openLink(eventInfo.getWebSite());
				break;
			}
			default: {
				final MapListHolder mapListHolder = (MapListHolder) this.holder;
				final MapListHolder.OnClickListener onClickListener = (MapListHolder.OnClickListener) this.payload;
				final ContentDetails contentDetails = mapListHolder.contentDetails;
				// Nothing happens until the holder has content details bound and a listener was
				// supplied as payload.
				if (contentDetails != null && onClickListener != null) {
					onClickListener.onClick(contentDetails);
				}
				break;
			}
		}
	}
}
