/*
 * Selects one of seven click actions by kind and runs it on target after casting it to the
 * matching type. Cases cover content type selection on the discussion map form, closing a dialog,
 * blocking or following on a public profile, liking a comment, opening a zone channel built from
 * the session, GPS location at sign-up, and for any other kind skipping editorial preferences with
 * an analytics event.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileBlockListener;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;

// Shared click listener; kind selects the action performed on target.
public final class ProfileActionDispatcher implements View.OnClickListener
{
	public final int kind;
	public final Object target;

	public ProfileActionDispatcher(Object target, int kind)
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
			{
				NewDiscussionAdapter.ContentMapHolder th = (NewDiscussionAdapter.ContentMapHolder) target;
				th.editText.setInputType(InputType.TYPE_NULL); // disable soft input
				th.listener.onItemSelected((NewContent.ContentType) th.itemView.getTag());
				break;
			}
			case 1:
			{
				AlertDialog th = (AlertDialog)target;
				th.dismiss();
				break;
			}
			case 2:
			{
				PublicProfileActivity th = (PublicProfileActivity) target;
				// A blocked user is unblocked first; following is offered only when the profile is
				// not blocked and a feed model has loaded.
				if (th.isBlocked)
				{
					th.userService.removeIgnoreUserList(th.userId, new PublicProfileBlockListener(th));
				}
				else
				{
					if (th.feedModel != null)
					{
						th.onFollow(th.feedModel);
					}
				}

				break;
			}
			case 3:
			{
				CommentHolder th = (CommentHolder) target;
				Comment comment = (Comment) th.itemView.getTag();
				// The adapter position is read at click time, so it follows later moves of the
				// row; RecyclerView reports NO_POSITION when the holder is not bound.
				th.listener.onLikeClick(comment, th.likeView, th.getAbsoluteAdapterPosition());
				break;
			}
			case 4:
			{
				SettingsFragment th = (SettingsFragment) target;
				// The channel is built and named even without a context, but it is tracked and
				// started only when the fragment still has one.
				Channel channel = new Channel("https://www.portal.example/~shared/do/api/mobile-app/", Channel.ChannelTypes.NORMAL_CHANNEL, th.getContext());
				channel.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);
				channel.setContentUrl(new ApiURL("https://www.portal.example/~shared/do/api/mobile-app/item/list/by_zone/"));
				String title = "Notizie dalla tua zona";
				// A null session, user or zone keeps the fixed generic title; otherwise the zone
				// is appended to a prefix, and the same string serves as both name and title.
				if (th.session == null || th.session.getUser() == null || th.session.getUser().getZone() == null)
				{
					channel.setName(title);
				}
				else
				{
					channel.setName(title = "Notizie da " + th.session.getUser().getZone());
				}
				channel.setTitle(title);

				if (th.getContext() != null)
				{
					((MainAppLauncher) th.getContext().getApplicationContext()).getAnalytics().trackScreen("channel neighborhood");
					ChannelActivity.start(channel, th.getContext());
				}
				break;
			}
			case 5:
				((SignUpProfileFragment) target).onGpsLocation();
				break;
			default:
			{
				EditorialPrefsActivity th = (EditorialPrefsActivity) target;
				// The flag is true once at least three preferences are picked; for example, a
				// selectedCount of 2 reports false and 3 reports true.
				th.analytics.trackPreferencesSkip(th.selectedCount, th.selectedCount >= 3);
				th.finish();
				break;
			}
		}
	}
}
