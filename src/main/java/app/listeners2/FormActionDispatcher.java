/*
 * Chooses one of nine click actions by kind and applies it to target after a cast to the type that
 * kind expects. The cases cover selecting content types in the discussion and product forms,
 * opening a channel from its row tag, zone follow editing, cancelling the filter choice screen,
 * resetting an event option pair, opening the cities screen, showing the avatar source dialog, and
 * for any other kind a GPS location request on the user profile.
 */
package app.listeners2;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import app.listeners.ProfileAvatarDialogListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.settings.CitiesActivity;
import it.qualebex.qualebex.utils.FilePicker;

// Shared click listener; kind selects the action performed on target.
public final class FormActionDispatcher implements View.OnClickListener
{
	public final int kind;
	public final Object target;

	public FormActionDispatcher(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v)
	{
		switch (this.kind)
		{
			case 0:
			{
				NewDiscussionAdapter.ContentLabelHolder th = (NewDiscussionAdapter.ContentLabelHolder) target;
				th.listener.onItemSelected((NewContent.ContentType) th.itemView.getTag());
				break;
			}
			case 1:
			{
				// Unlike the other form cases, target here is the listener itself and the type is
				// fixed to GPS rather than read from a view tag.
				NewProductAdapter.NewProductFormListener th = (NewProductAdapter.NewProductFormListener) target;
				th.onItemSelected(NewContent.ContentType.GPS);
				break;
			}
			case 2:
			{
				ChannelHolder th = (ChannelHolder) target;
				Channel channel = (Channel) th.itemView.getTag();
				th.listener.onChannelClick(channel);
				break;
			}
			case 3:
				((SettingsFollowFragment) target).listener.showEditFollow(FeedModel.FeedType.ZONE);
				break;
			case 4:
			{
				FilterChoiceActivity th = (FilterChoiceActivity) target;
				// Setting RESULT_CANCELED before finish tells the calling screen that no filter
				// was chosen.
				th.setResult(Activity.RESULT_CANCELED);
				th.finish();
				break;
			}
			case 5:
			{
				NewEventUploadFragment th = (NewEventUploadFragment) target;
				// Both rows are unchecked before the first is checked again, so whatever was
				// picked before, the pair ends with only the first row checked and selectedOption
				// at 0.
				th.selectedOption.set(0);
				th.firstOptionRow.setRadioChecked(false);
				th.secondOptionRow.setRadioChecked(false);
				th.firstOptionRow.setRadioChecked(true);
				break;
			}
			case 6:
			{
				SettingsFragment th = (SettingsFragment) target;
				if (th.getContext() != null)
				{
					CitiesActivity.start(th.getContext());
				}
				break;
			}
			case 7:
			{
				SignUpProfileFragment th = (SignUpProfileFragment) target;
				// The picker is built on the first click and reused after that; the cast requires
				// the fragment's host activity to be a ProfileActivity.
				if (th.filePicker == null)
				{
					th.filePicker = new FilePicker((ProfileActivity) th.getActivity(), th);
				}

				// The order of these labels fixes the index the dialog listener receives: 0 choose
				// avatar, 1 take photo, 2 photo library, 3 cancel.
				final CharSequence[] items = {th.getString(R.string.choose_avatar), th.getString(R.string.take_photo), th.getString(R.string.choose_photo_from_lib), th.getString(R.string.cancel)};

				AlertDialog.Builder builder = new AlertDialog.Builder(th.getContext());
				builder.setTitle(R.string.content_add_new_media);
				builder.setItems(items, new ProfileAvatarDialogListener(th));
				builder.show();
				break;
			}
			// Any kind outside 0 to 7 requests GPS location on a UserProfileFragment target.
			default:
				((UserProfileFragment) target).onGpsLocation();
				break;
		}
	}
}
