/*
 * Handles four kinds of click chosen by the branch value given at construction, casting the
 * untyped holder and payload per case. Branch 0 sends a list's first channel to a dossier holder,
 * 1 flips a user-ignore toggle, 2 opens a feed profile, and any other value closes a dialog on the
 * content upload fragment and refreshes its pop-up form label.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataHolder.ChannelDossierHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;

import java.util.List;
import java.util.Objects;

public final class ContentUploadClickListener implements View.OnClickListener {
	/**
	 * Values other than 0, 1 and 2 all reach the upload-dialog default case, even though it is
	 * written first in the switch.
	 */
	public final int branch;
	public final Object holder;
	public final Object payload;

	public ContentUploadClickListener(final Object object, final Object object2, final int n) {
		this.branch = n;
		this.holder = object;
		this.payload = object2;
	}

	public final void onClick(final View view) {
		switch (branch) {
			default: {
				final NewContentUploadFragment newContentUploadFragment = (NewContentUploadFragment) this.holder;
				final Dialog dialog = (AlertDialog) this.payload;
				final int default_VALUE = NewContentUploadFragment.DEFAULT_VALUE;
				Objects.requireNonNull(newContentUploadFragment);
				// The dialog is closed before the form update, so it closes even if the update
				// below throws.
				dialog.dismiss();
				try {
					final RecyclerView recyclerView = newContentUploadFragment.recyclerView;
					// Looks up the row whose view carries the POP_UP tag; a null holder leaves the
					// label and confirm button as they were.
					final NewContentAdapter.ContentLabelHolder containingViewHolder = (NewContentAdapter.ContentLabelHolder) recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.POP_UP));
					if (containingViewHolder != null) {
						// editZone 0 sets the first zone label and 1 the second; any other value
						// keeps the current label but still rechecks the confirm button.
						final int value = newContentUploadFragment.editZone.get();
						if (value != 0) {
							if (value == 1) {
								containingViewHolder.setFormEdit(newContentUploadFragment.getString(R.string.upload_edit_zone_2));
							}
						} else {
							containingViewHolder.setFormEdit(newContentUploadFragment.getString(R.string.upload_edit_zone_1));
						}
						newContentUploadFragment.checkEnableConfirmBtn();
					}
				} catch (Exception ex) {}
				break;
			}
			case 0: {
				final ChannelDossierHolder channelDossierHolder = (ChannelDossierHolder) this.holder;
				final List channels = (List) this.payload;
				// Only index 0 is read, so the list needs at least one element or get throws
				// IndexOutOfBoundsException.
				channelDossierHolder.listener.onBlockChannelClick((Channel) channels.get(0));
				break;
			}
			case 1: {
				final EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) this.holder;
				final User user = (User) this.payload;
				// The state only toggles while the control is shown
				if (editUserDislikeHolder.actionButton.getVisibility() == View.VISIBLE) {
					// updateToggle receives the state before the flip and the listener gets the
					// new state: with isToggled false, onUserIgnore is told true, then the field
					// becomes true.
					editUserDislikeHolder.updateToggle(editUserDislikeHolder.isToggled);
					final EditFollowSearchAdapter.OnFollowClickListener listener = editUserDislikeHolder.followClickListener;
					if (listener != null) {
						listener.onUserIgnore(user, !editUserDislikeHolder.isToggled);
					}
					editUserDislikeHolder.isToggled = !editUserDislikeHolder.isToggled;
				}
				break;
			}
			case 2: {
				final FeedProfileHolder feedProfileHolder = (FeedProfileHolder) this.holder;
				final FeedModel feedModel = (FeedModel) this.payload;
				feedProfileHolder.feedClickListener.onShowProfile(feedModel.getSourceUserId());
				break;
			}
		}
	}
}
