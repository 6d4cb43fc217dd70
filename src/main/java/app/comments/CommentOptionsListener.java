/*
 * Handles a choice in a comment's options dialog. Item 0 copies the comment text to the clipboard,
 * item 1 either schedules a delayed action or behaves like item 2, and item 2 opens reporting
 * through onReportClick. Other indices do nothing.
 */
package app.comments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import app.support.FragmentCommentRunnable;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public final class CommentOptionsListener implements DialogInterface.OnClickListener {
    public final ScrollContentAndCommentsFragment fragment;
    public final Comment comment;
    /**
     * Its item count decides whether item 1 schedules the delayed action or falls through to
     * onReportClick.
     */
    public final ArrayAdapter choiceAdapter;
    public final int position;


    public CommentOptionsListener(ScrollContentAndCommentsFragment fragment, Comment comment, ArrayAdapter choiceAdapter, int position)
    {
        this.fragment = fragment;
        this.comment = comment;
        this.choiceAdapter = choiceAdapter;
        this.position = position;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                //copia testo commento
                ClipboardManager clipboard = (ClipboardManager) fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The label is fixed; only the comment content becomes the clipboard text.
                ClipData clip = ClipData.newPlainText("Copied Text", comment.getContent());
                clipboard.setPrimaryClip(clip);
                break;
            case 1:
                if (choiceAdapter.getCount() == 1) {
                    // The pending flag, comment and position are stored before posting, so they
                    // stay set even when the fragment has no view and nothing is posted.
                    fragment.reportPending = true;
                    fragment.selectedComment = comment;
                    fragment.selectedPosition = position;
                    //una sola opzione: rimando l'azione sul commento dopo un breve ritardo
                    if (fragment.getView() != null) {
                        // Runs FragmentCommentRunnable with kind 1 on the fragment's view after
                        // 700 milliseconds.
                        fragment.getView().postDelayed(new FragmentCommentRunnable(fragment, comment, 1), 700);
                    }
                    break;
                }
                //altrimenti lascio fare l'onReportClick
            case 2:
                // Reached for item 2, and for item 1 whenever the adapter holds any count other
                // than one.
                fragment.onReportClick(comment);
                break;
            default:
                break;
        }
    }

}
