/*
 * Maps a click to one of seven actions picked by kind and performed on target, cast to the type
 * that case needs. Rows tagged with a content type or channel pass that tag to their listener, the
 * contact screen hides its banner and may close, settings opens notification preferences, the
 * profile opens a location picker, and any other kind clears or closes the toolbar search.
 */
package app.listeners2;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelHeaderHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

// Shared click listener; kind selects the action performed on target.
public final class ItemClickDispatcher implements View.OnClickListener
{
	public final int kind;
	public final Object target;

	public ItemClickDispatcher(Object target, int kind)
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
				NewDiscussionAdapter.ContentFormHolder th = (NewDiscussionAdapter.ContentFormHolder) target;
				// Input is disabled first so that choosing the content type does not bring up the
				// soft keyboard.
				th.editText.setInputType(InputType.TYPE_NULL); // disable soft input
				th.listener.onItemSelected((NewContent.ContentType) th.itemView.getTag());
				break;
			}
			case 1:
			{
				NewProductAdapter.ContentLabelHolder th = (NewProductAdapter.ContentLabelHolder) target;
				th.listener.onItemSelected((NewContent.ContentType) th.itemView.getTag());
				break;
			}
			case 2:
			{
				ChannelHeaderHolder th = (ChannelHeaderHolder) target;
				Channel channel = (Channel) th.itemView.getTag();
				th.listener.onChannelClick(channel);
				break;
			}
			case 3:
			{
				ContactUserActivity th = (ContactUserActivity) target;
				// v is the clicked view, which hides itself; the activity also finishes only when
				// closeOnDismiss is set.
				v.setVisibility(View.GONE);
				if(th.closeOnDismiss)
				{
					th.finish();
				}
				break;
			}
			case 4:
			{
				SettingsFragment th = (SettingsFragment) target;
				// A detached fragment returns null here, and then nothing is started.
				if (th.getActivity() != null)
				{
					NotificationSettingsActivity.start(th.getActivity());
				}
				break;
			}
			case 5:
				((UserProfileFragment) target).onLocationPicker();
				break;
			default:
				CNToolbar th = (CNToolbar) target;
				// A non-empty query is cleared first and the search ends only on a click with an
				// empty field; for example, with the text "abc" it takes two clicks to close.
				if (th.searchEdit.getText() != null && th.searchEdit.getText().length() != 0)
				{
					th.searchEdit.setText("");
				}
				else
				{
					th.endSearch();
				}
				break;
		}
	}
}
