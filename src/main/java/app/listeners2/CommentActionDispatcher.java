/*
 * Routes one click handler to one of five actions, chosen by the integer kind fixed at
 * construction and applied to target, which onClick casts to the type that kind expects. Kind 0
 * resets a discussion location form, 1 forwards the click to a product form's map button, 2 asks
 * for a reply to the row's comment, 3 opens tag follow editing, and any other value signs out.
 */
package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

// Shared click listener; kind selects the action performed on target.
public final class CommentActionDispatcher implements View.OnClickListener
{
	public final int kind;
	public final Object target;

	/**
	 * Nothing here checks that target matches kind; a mismatch shows up only on click, as a
	 * ClassCastException from the cast in onClick.
	 */
	public CommentActionDispatcher(Object target, int kind)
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
				// reset the location form to its empty state
				th.emptyView.setVisibility(View.VISIBLE);
				th.filledView.setVisibility(View.GONE);
				th.mapButton.setVisibility(View.VISIBLE);
				th.content.setValue("");
				th.setFormEdit("", "", null);
				break;
			}
			case 1:
				((NewProductAdapter.ContentMapHolder) target).mapButton.callOnClick();
				break;
			case 2:
			{
				CommentHolder th = (CommentHolder) target;
				// The comment is read from the row's view tag when clicked, so a recycled row
				// reports whichever comment was bound to it last.
				Comment comment = (Comment) th.itemView.getTag();
				th.listener.onReplyClick(comment);
				break;
			}
			case 3:
				((SettingsFollowFragment) target).listener.showEditFollow(FeedModel.FeedType.TAG);
				break;
			// Every kind other than 0 to 3, negative values included, lands here and needs a
			// SettingsFragment target.
			default:
				((SettingsFragment) target).onSignOutClick();
				break;
		}
	}
}
