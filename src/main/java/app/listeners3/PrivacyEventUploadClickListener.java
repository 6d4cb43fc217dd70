/*
 * Dispatches a click by the branch value fixed at construction, casting the untyped holder and
 * payload per case. Branch 0 opens the map channel from a list, 1 opens privacy preferences, 2
 * opens a comment from a feed item, and every other value closes a dialog on the event upload
 * fragment and refreshes its pop-up form label.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

import java.util.List;
import java.util.Objects;

public final class PrivacyEventUploadClickListener implements View.OnClickListener {
	/**
	 * Any value besides 0, 1 and 2 reaches the event-upload default case, which is written first
	 * in the switch.
	 */
	public final int branch;
	public final Object holder;
	public final Object payload;

	public PrivacyEventUploadClickListener(final Object object, final Object object2, final int n) {
		this.branch = n;
		this.holder = object;
		this.payload = object2;
	}

	public final void onClick(final View view) {
		switch (branch) {
			default: {
				final NewEventUploadFragment newEventUploadFragment = (NewEventUploadFragment) this.holder;
				final Dialog dialog = (AlertDialog) this.payload;
				final int default_VALUE = NewEventUploadFragment.DEFAULT_VALUE;
				Objects.requireNonNull(newEventUploadFragment);
				// Dismissing comes before the form update inside the try, so the dialog closes
				// even when that update fails.
				dialog.dismiss();
				try {
					final RecyclerView recyclerView = newEventUploadFragment.recyclerView;
					final NewEventAdapter.ContentLabelHolder containingViewHolder = (NewEventAdapter.ContentLabelHolder) recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.POP_UP));
					if (containingViewHolder != null) {
						// editZone 0 shows the first zone label and 1 the second; other values
						// leave the label as is, but the confirm button state is still rechecked.
						final int value = newEventUploadFragment.editZone.get();
						if (value != 0) {
							if (value == 1) {
								containingViewHolder.setFormEdit(newEventUploadFragment.getString(R.string.upload_edit_zone_2));
							}
						} else {
							containingViewHolder.setFormEdit(newEventUploadFragment.getString(R.string.upload_edit_zone_1));
						}
						newEventUploadFragment.checkEnableConfirmBtn();
					}
				} catch (Exception ex) {}
				break;
			}
			case 0: {
				final ChannelMapHolder channelMapHolder = (ChannelMapHolder) this.holder;
				final List channels = (List) this.payload;
				channelMapHolder.holderListener.onChannelClick(ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.MAP_CHANNEL));
				break;
			}
			case 1: {
				final CookiesPrivacyActivity cookiesPrivacyActivity = (CookiesPrivacyActivity) this.holder;
				final QualeBexAnalytics qualeBexAnalytics = (QualeBexAnalytics) this.payload;
				final String privacyAppUrl = CookiesPrivacyActivity.PRIVACY_APP_URL;
				Objects.requireNonNull(cookiesPrivacyActivity);
				// When GartetroCMP is not initialized the click does nothing, not even the
				// analytics call.
				if (GartetroCMP.isInitialized()) {
					// The analytics payload may be null; preferences still open and only the
					// tracking call is skipped.
					if (qualeBexAnalytics != null) {
						qualeBexAnalytics.trackPrivacyOptIn();
					}
					GartetroCMP.openPreferences(cookiesPrivacyActivity);
				}
				break;
			}
			case 2: {
				final FeedCommentHolder feedCommentHolder = (FeedCommentHolder) this.holder;
				final FeedModel feedModel = (FeedModel) this.payload;
				// The comment is located by the feed action, the model, the content id's domain
				// and id, and the destination comment id, in that order.
				feedCommentHolder.feedClickListener.onShowComment(((FeedModel) feedModel).getFeedAction(), ((FeedModel) feedModel).getFeedModel(), ((FeedModel) feedModel).getContentId().getDomain(), ((FeedModel) feedModel).getContentId().getId(), ((FeedModel) feedModel).getDestinationCommentId());
				break;
			}
		}
	}
}
