/*
 * Sends a comment report when a reason is picked in the report dialog, using the picked adapter
 * item as the reason text and ReportResponse to show the outcome.
 */
package app.comments;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

public final class ReportChoiceListener implements DialogInterface.OnClickListener {
    public final ScrollContentAndCommentsFragment fragment;
    public final ArrayAdapter reportAdapter;
    public final Comment comment;

    public ReportChoiceListener(ScrollContentAndCommentsFragment fragment, ArrayAdapter reportAdapter, Comment comment)
    {
        this.fragment = fragment;
        this.reportAdapter = reportAdapter;
        this.comment = comment;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.d("Choice", ""+which);
        // which is used directly as the adapter position, so the dialog items and the adapter must
        // list the same entries in the same order, and the cast needs String items.
        String reportString = (String)reportAdapter.getItem(which);

        // Both the options and the content id come from the fragment's commentsOptions at click
        // time.
        fragment.commentsCtrl.report(fragment.commentsOptions, fragment.commentsOptions.getContentId(), comment, reportString, new ReportResponse(fragment));
    }

}
