/*
 * Dispatches a click by the branch value fixed at construction: 0 opens the first channel of a
 * list as a block channel, 1 toggles whether a dislike is disabled, 2 signs in with the stored
 * identifier and the typed password, and any other value has a headline fragment open a channel.
 */
package app.listeners3;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataHolder.ChannelDossierHolder;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

import java.util.List;

import app.listeners.SignInPasswordResponseListener;

public final class SignInClickListener implements View.OnClickListener {
	public final int branch;
	public final Object holder;
	public final Object payload;

	public SignInClickListener(final Object object, final Object object2, final int n) {
		this.branch = n;
		this.holder = object;
		this.payload = object2;
	}

	public final void onClick(final View view) {
		switch (branch) {
			case 0: {
				final ChannelDossierHolder channelDossierHolder = (ChannelDossierHolder) this.holder;
				final List channels = (List) this.payload;
				// Only index 0 is read; an empty list throws IndexOutOfBoundsException.
				channelDossierHolder.listener.onBlockChannelClick((Channel) channels.get(0));
				break;
			}
			case 1: {
				final EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) this.holder;
				final DislikeAdapter.DislikeRow dislikeRow = (DislikeAdapter.DislikeRow) this.payload;
				// The state only toggles while the control is shown
				if (editUserDislikeHolder.actionButton.getVisibility() == View.VISIBLE) {
					// The pre-flip state drives updateToggle, the negated state goes to
					// onDisableDislike, and XOR then stores that negated value; false becomes
					// true.
					editUserDislikeHolder.updateToggle(editUserDislikeHolder.isToggled);
					final EditFollowSearchAdapter.OnFollowClickListener listener = editUserDislikeHolder.followClickListener;
					if (listener != null) {
						listener.onDisableDislike(dislikeRow.getDislike(), !editUserDislikeHolder.isToggled);
					}
					editUserDislikeHolder.isToggled ^= true;
				}
				break;
			}
			case 2: {
				final SignInWithPasswordFragment signInWithPasswordFragment = (SignInWithPasswordFragment) this.holder;
				final AppCompatEditText appCompatEditText = (AppCompatEditText) this.payload;
				// Sign-in starts only when initialData and the field text are both non-null and
				// non-empty; otherwise the click does nothing and shows no error.
				if (signInWithPasswordFragment.initialData != null && !signInWithPasswordFragment.initialData.isEmpty() && appCompatEditText.getText() != null && !appCompatEditText.getText().toString().isEmpty()) {
					final String initialData = signInWithPasswordFragment.initialData;
					final String string = appCompatEditText.getText().toString();
					// The progress container is shown and the keyboard hidden before the request,
					// whose result goes to a SignInPasswordResponseListener built on this
					// fragment.
					signInWithPasswordFragment.progressContainer.setVisibility(View.VISIBLE);
					signInWithPasswordFragment.keyboardUtil.hideKeyboard();
					final UserController userController = signInWithPasswordFragment.userController;
					// The sign-up type passed is whatever getSignUpType returns for MSISDN, and
					// initialData is sent as the identifier together with the password.
					userController.signInWithEmailAndPassword(userController.getSignUpType(SignActivity.SignUpType.MSISDN), initialData, string, new SignInPasswordResponseListener(signInWithPasswordFragment));
					break;
				}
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
