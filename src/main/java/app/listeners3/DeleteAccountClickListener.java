/*
 * Dispatches a click by the branch value fixed at construction. Branch 0 opens the map channel
 * picked from a channel list, 1 confirms account deletion from a dialog, and any other value opens
 * the public profile of a comment author.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountCallback;
import it.qualebex.qualebex.ui.feed.controller.AuthorMenuHandler;

import java.util.List;
import java.util.Objects;

public final class DeleteAccountClickListener implements View.OnClickListener {
	public final int branch;
	public final Object holder;
	public final Object payload;

	public DeleteAccountClickListener(final Object object, final Object object2, final int n) {
		this.branch = n;
		this.holder = object;
		this.payload = object2;
	}

	public final void onClick(final View view) {
		switch (branch) {
			case 0: {
				final ChannelMapHolder channelMapHolder = (ChannelMapHolder) this.holder;
				final List channels = (List) this.payload;
				// Forwards to the holder's listener whatever ChannelsAdapter.getChannel returns
				// for this list and the MAP_CHANNEL type.
				channelMapHolder.holderListener.onChannelClick(ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.MAP_CHANNEL));
				break;
			}
			case 1: {
				final DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) this.holder;
				final Dialog dialog = (AlertDialog) this.payload;
				final int n = DeleteAccountActivity.DEFAULT_VALUE;
				Objects.requireNonNull(deleteAccountActivity);
				// The dialog is dismissed and the progress view shown before the delete request is
				// made, so the progress view is already visible when the request goes out.
				dialog.dismiss();
				deleteAccountActivity.progressView.setVisibility(View.VISIBLE);
				// The password is only sent when the account requires it
				deleteAccountActivity.userController.deleteUser(deleteAccountActivity.signUpType, deleteAccountActivity.userEmail, (deleteAccountActivity.requiresPassword ? deleteAccountActivity.passwordInput.getText().toString() : ""), new DeleteAccountCallback(deleteAccountActivity));
				break;
			}
			default: {
				final AuthorMenuHandler authorMenuHandler = (AuthorMenuHandler) this.holder;
				final CommentAuthor commentAuthor = (CommentAuthor) this.payload;
				// The profile activity is started from the context of the controller's root view
				// and keyed by the author's id.
				PublicProfileActivity.startActivity(authorMenuHandler.controller.rootView.getContext(), commentAuthor.getId());
				break;
			}
		}
	}
}
