/*
 * Routes a click to one of seven actions according to kind, casting target to the type each action
 * expects. Cases forward to a discussion map button, toggle a profile's feed panel, like a
 * comment, open filter choices, list users in the session zone, open the sign-up location picker,
 * and for any other kind focus the profile's edit field.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

// Shared click listener; kind selects the action performed on target.
public final class UserListActionDispatcher implements View.OnClickListener
{
	public final int kind;
	public final Object target;

	public UserListActionDispatcher(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v)
	{
		switch (kind)
		{
			case 0:
				((NewDiscussionAdapter.ContentMapHolder) target).mapButton.callOnClick();
				break;
			case 1:
			{
				PublicProfileActivity th = (PublicProfileActivity) target;
				// The panel toggles only on another user's profile that has at least one feed; a
				// null or empty list, or the user's own profile, makes the click do nothing.
				if (!th.isPersonalProfile() && th.feeds != null && !th.feeds.isEmpty())
				{
					th.feedsView.setData(th.feeds);
					th.feedsView.showHide();
				}
				break;
			}
			case 2:
			{
				CommentHolder th = (CommentHolder) target;
				Comment comment = (Comment) th.itemView.getTag();
				th.listener.onLikeClick(comment, th.likeView, th.getAbsoluteAdapterPosition());
				break;
			}
			case 3:
			{
				FilteredActivity th = (FilteredActivity) target;
				// Without a loaded filter group the click does nothing.
				if (th.filtersGroup != null)
				{
					FilterChoiceActivity.start(th.filtersGroup, th.selection, th.source, th, th.options);
				}
				break;
			}
			case 4:
			{
				SettingsFragment th = (SettingsFragment) target;
				// The title is built before the context check; string concatenation turns a null
				// zone into the text null.
				String title = "Utenti da " + th.session.getUser().getZone();
				if (th.getContext() != null)
				{
					((MainAppLauncher) th.getContext().getApplicationContext()).getAnalytics().trackScreen("channel neighborhood");
					UsersListActivity.start(th.getContext(), title);
				}
				break;
			}
			case 5:
				((SignUpProfileFragment) target).onLocationPicker();
				break;
			default:
			{
				UserProfileFragment th = (UserProfileFragment) target;
				// A disabled field gets neither focus nor the keyboard, so the click then has no
				// effect.
				if (th.editText.isEnabled())
				{
					th.editText.requestFocus();
					th.showKeyboard();
				}
				break;
			}
		}
	}
}
