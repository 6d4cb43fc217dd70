/*
 * Inflates and binds one comment row: author name, text and a like button whose label and selected
 * state follow the comment's reaction. Like, reply and report taps go through dispatchers built
 * from this holder. The author tap and a long press reach the CommentListener with the bound
 * comment. bind must run before those actions, because it stores the comment as the row's tag.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.CommentActionDispatcher;
import app.listeners2.ToolbarClickListener;
import app.listeners2.UserListActionDispatcher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;

/**
 * A comment: author, text and its actions (like, reply, report). The row's tag is the comment
 * shown, which the actions read.
 */
public class CommentHolder extends RecyclerView.ViewHolder {

    /**
     * Implemented by the screen that owns the list, so the row only reports taps and the screen
     * decides what they do.
     */
    public interface CommentListener {
        void onLikeClick(Comment comment, TextView likeView, int position);

        void onReplyClick(Comment comment);

        void onReportClick(Comment comment);

        void onProfileClick(CommentAuthor author);

        /**
         * A long press on the comment at position (its options).
         */
        default void onOptionsClick(Comment comment, int position) {
        }
    }

    public final CommentListener listener;
    public final TextView authorView;
    public final TextView contentView;
    public final TextView likeView;

    public CommentHolder(ViewGroup parent, CommentListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        this.listener = listener;
        authorView = itemView.findViewById(R.id.comment_author);
        contentView = itemView.findViewById(R.id.comment_content);
        likeView = itemView.findViewById(R.id.comment_like);
        // Set once per holder, since they read the row's current comment rather than one captured
        // here.
        likeView.setOnClickListener(new UserListActionDispatcher(this, 2));
        itemView.findViewById(R.id.comment_reply).setOnClickListener(new CommentActionDispatcher(this, 2));
        itemView.findViewById(R.id.comment_report).setOnClickListener(new ToolbarClickListener(this, 2));
    }

    public void bind(Comment comment) {
        // Rebinding a reused holder replaces the tag, so actions always act on the comment now
        // shown.
        itemView.setTag(comment);
        itemView.setOnLongClickListener(v -> {
            // The position is read when the press happens, not when the row was bound. For a row
            // already removed from the adapter it may be RecyclerView.NO_POSITION (-1).
            listener.onOptionsClick(comment, getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
        authorView.setOnClickListener(new ActivityClickListener(this, comment.getAuthor(), 1));
        authorView.setText(comment.getAuthor().getName());
        contentView.setText(comment.getContent());
        showLike(likeView, comment.getReaction() != null && comment.getReaction().isReaction());
    }

    /**
     * Static, so the screen can update a row's like view after the server answers without holding
     * the holder.
     */
    public static void showLike(TextView likeView, boolean liked) {
        likeView.setSelected(liked);
        likeView.setText(liked ? R.string.comment_liked : R.string.comment_like);
    }

}
