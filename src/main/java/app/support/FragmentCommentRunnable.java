package app.support;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

/**
 * An action on a comment of the reader, run after a delay (kind 1: reporting it) unless the reader
 * has dropped it meanwhile.
 */
public final class FragmentCommentRunnable implements Runnable {
    public final ScrollContentAndCommentsFragment fragment;
    public final Comment comment;
    public final int kind;

    public FragmentCommentRunnable(ScrollContentAndCommentsFragment fragment, Comment comment, int kind) {
        this.fragment = fragment;
        this.comment = comment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1 && fragment.reportPending && fragment.selectedComment == comment) {
            fragment.reportPending = false;
            fragment.onReportClick(comment);
        }
    }
}
