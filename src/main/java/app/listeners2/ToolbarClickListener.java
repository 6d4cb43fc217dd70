/*
 * Serves as the click handler for many toolbar and row controls, picking a branch from an action
 * number set at construction and casting the single untyped target accordingly. Most branches
 * forward to a method or callback on the target. The delete-account branch builds and shows a
 * confirmation dialog, then gives that dialog to the listeners of its dismiss and confirm buttons.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.MapFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import app.listeners3.DeleteAccountClickListener;

public final class ToolbarClickListener implements View.OnClickListener {

    /**
     * Values 0 to 7 have their own cases; any other value closes the toolbar's activity.
     */
    private final int action;
    private final Object target;

    public ToolbarClickListener(
            Object target,
            int action
    ) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0 -> {
                NewProductAdapter.ContentMapHolder mapHolder = (NewProductAdapter.ContentMapHolder) target;
                // The input type is set to TYPE_NULL before the row's tagged content type is
                // reported to the listener.
                mapHolder.editText.setInputType(InputType.TYPE_NULL);
                mapHolder.listener.onItemSelected((NewContent.ContentType) mapHolder.itemView.getTag());

            }
            case 1 -> {
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) target;
                // No dialog appears when deletion is allowed but the pending collection is empty
                // or a delete is already running. When canDelete is false, the dialog is always
                // shown.
                if (deleteAccountActivity.canDelete && (deleteAccountActivity.pending.isEmpty() || deleteAccountActivity.isDeleting))
                    return;

                deleteAccountActivity.hideKeyboard();
                AlertDialog deleteDialog = new AlertDialog.Builder(deleteAccountActivity.getContext()).create();
                // show runs before the window's content view is replaced, so the custom layout
                // goes into a window that already exists.
                deleteDialog.show();

                View messageView = deleteAccountActivity.getLayoutInflater().inflate(R.layout.view_profile_dialog, null);
                deleteDialog.getWindow().setContentView(messageView);

                // The dismiss button gets action 1 of ProfileActionDispatcher together with this
                // dialog.
                messageView.findViewById(R.id.user_dialog_dismiss_btn).setOnClickListener(new ProfileActionDispatcher(deleteDialog, 1));
                ((QualeBexTextView) messageView.findViewById(R.id.dialog_desc)).setText(R.string.are_you_sure_delete_account);
                LinearLayout confirmButton = messageView.findViewById(R.id.user_dialog_confirm_btn);
                QualeBexTextView confirmText = messageView.findViewById(R.id.dialog_confirm_btn);
                confirmText.setText(R.string.account_delete_btn);
                // The confirm text and background use the light-white colour and the warning
                // drawable from the activity's context.
                confirmText.setTextColor(ContextCompat.getColor(deleteAccountActivity.getContext(), R.color.light_white));
                confirmButton.setBackground(ContextCompat.getDrawable(deleteAccountActivity.getContext(), R.drawable.button_warning));
                // The confirm button gets the activity, the same dialog and action 1.
                confirmButton.setOnClickListener(new DeleteAccountClickListener(deleteAccountActivity, deleteDialog, 1));
            }
            case 2 -> {
                CommentHolder commentHolder = (CommentHolder) target;
                // The comment for this row comes from the item view's tag, which must be a
                // Comment.
                commentHolder.listener.onReportClick((Comment) commentHolder.itemView.getTag());

            }
            // A click is replayed on the comment container, so that container's own listener
            // handles it.
            case 3 -> {
                ((FeedCommentHolder) target).commentContainer.callOnClick();

            }
            case 4 -> {
                ((FilteredActivity) target).onBackPressed();
            }
            case 5 -> {

                ((SettingsFragment) target).openProfile();

            }
            case 6 -> {
                ((UserProfileFragment) target).refresh();
            }
            case 7 -> {
                final MapFragment.OnNewPositionListener posListener = ((MapFragment) target).positionListener;
                // Without a registered position listener, the GPS request is dropped.
                if (posListener != null) {
                    posListener.onGpsPosition();
                }
            }
            // Any action above 7 or below 0 ends here and calls onBackPressed on the toolbar's
            // activity.
            default -> {
                ((CNToolbar) target).activity.onBackPressed();
            }
        }
    }
}
