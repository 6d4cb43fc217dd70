/*
 * Receives the server's answer to a comment edit and updates the fragment. On success the stored
 * comment gets the new text and its row is refreshed; on failure the comment is left unchanged and
 * the server message is shown. Both paths end edit mode and hide the progress indicator.
 */
package app.comments;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.network.CoreController;

public final class CommentUpdateResponse implements CoreController.ParsedResponse<Comment> {
    public final ScrollContentAndCommentsFragment fragment;
    public final Comment comment;
    public final String text;
    public final int position;

    public CommentUpdateResponse(ScrollContentAndCommentsFragment fragment, Comment comment, String text, int position)
    {
        this.fragment = fragment;
        this.comment = comment;
        this.text = text;
        this.position = position;
    }
    @Override
    public final void onSuccess(Comment data) {
        Toast.makeText(fragment.getContext(), R.string.comment_updated, Toast.LENGTH_LONG).show();
        // The local comment takes the edited text only after the server accepts it, and its row is
        // redrawn at the stored position.
        comment.setContent(text);
        fragment.adapter.updateComment(position);
        ScrollContentAndCommentsFragment.onCommentEditEnd(fragment);
        fragment.contentActivity.showProgress(false);
    }

    @Override
    public final void onError(String messageError) {
        Toast.makeText(fragment.getContext(), messageError, Toast.LENGTH_SHORT).show();
        fragment.contentActivity.showProgress(false);
        ScrollContentAndCommentsFragment.onCommentEditEnd(fragment);
    }
}
