/*
 * Dispatches a click to one of eight actions on target, selected by the kind passed at
 * construction; onClick casts target to the type each case expects. Actions include forwarding to
 * a discussion form's action view, picking a product content type, sending a contact message,
 * triggering adapter and sign-in checks, opening the add-content menu, starting the password
 * change screen, and, for any other kind, ending a toolbar search.
 */
package app.listeners2;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.ContactMessageCallback;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

// Shared click listener; kind selects the action performed on target.
public final class ContentActionDispatcher implements View.OnClickListener
{
	public final int kind;
	public final Object target;

	public ContentActionDispatcher(Object target, int kind)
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
				((NewDiscussionAdapter.ContentFormHolder) target).actionView.callOnClick();
				break;
			case 1:
			{
				NewProductAdapter.ContentFormHolder th = (NewProductAdapter.ContentFormHolder) target;
				// Input is switched off before the listener runs, so the field no longer raises
				// the soft keyboard while a content type is being chosen.
				th.editText.setInputType(InputType.TYPE_NULL); // disable soft input
				th.listener.onItemSelected((NewContent.ContentType) th.itemView.getTag());
				break;
			}
			case 2:
			{
				ContactUserActivity th = (ContactUserActivity) target;
				th.keyboardUtil.hideKeyboard();
				String comment = th.messageInput.getText().toString();
				// An empty message is dropped: the keyboard is still hidden, but no request is
				// sent and no callback runs.
				if (!comment.isEmpty())
				{
					th.messageService.sendUserMessage(th.recipientId, th.referenceId, comment, new ContactMessageCallback(th));
				}
				break;
			}
			case 3:
			{
				ContentAdapter contentAdapter = (ContentAdapter) target;
				// Casting null succeeds in Java, so a null target gets past the cast and this
				// check then skips the action.
				if (contentAdapter != null)
				{
					contentAdapter.onActionClick();
				}
				break;
			}
			case 4:
			{
				ScrollContentAndCommentsFragment th = (ScrollContentAndCommentsFragment) target;
				// getActivity can be null or another activity type; instanceof rejects both, so
				// isSign runs only inside a ContentActivity.
				if (th.getActivity() instanceof ContentActivity)
				{
					((ContentActivity) th.getActivity()).isSign();
				}
				break;
			}
			case 5:
				((FeedFragment) target).feedListener.onAddContentMenu();
				break;
			case 6:
			{
				SettingsFragment th = (SettingsFragment) target;
				ChangePasswordActivity.start(th.getContext());
				break;
			}
			// Any kind above 6 or below 0 ends the toolbar search.
			default:
				((CNToolbar) target).endSearch();
				break;
		}
	}
}
