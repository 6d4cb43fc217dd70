/*
 * Shows a content's comments and handles what the user does with them. onViewCreated reads the
 * options, limit and comment id from the arguments, then wires the list, input and send button and
 * loads the comments once. Replies, likes and reports come back from the rows through
 * CommentHolder.CommentListener. Each request goes through CommentsCtrl, and its outcome updates
 * the list or is reported in a toast. replyTo carries the reply target from onReplyClick to
 * sendComment, which clears it after a successful post.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.AnimateItemRunnable;
import app.events2.TypedClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ReactionCallbacks;
import it.qualebex.qualebex.core.controllers.ReactionResponse;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.DispatchClickListener;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A content's comments with the box to write one: up to limit comments, the one a notification is
 * about (commentId) brought into view; like, reply to and report a comment. Writing, liking and
 * reporting need a signed-in user.
 */
public class CommentsFragment extends CoreFragment implements CommentHolder.CommentListener, EventInfoHolder.LinkListener {

    /**
     * Keys of the argument Bundle; arguments() writes them and onViewCreated reads them back.
     */
    public static final String ARG_OPTIONS = "comments.options";
    public static final String ARG_LIMIT = "comments.limit";
    public static final String ARG_COMMENT_ID = "comments.comment.id";

    public CommentsOptions commentsOptions;
    public int limit;
    @Nullable
    public String commentId;
    public CommentsCtrl commentsCtrl;
    public RecyclerView recycler;
    public ScrollContentAndCommentsAdapter adapter;
    public EditText commentInput;
    /**
     * The comment being answered, or null for a new comment.
     */
    @Nullable
    public Comment replyTo;

    public static CommentsFragment getInstance(CommentsOptions options, int limit, @Nullable String commentId) {
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(arguments(options, limit, commentId));
        return fragment;
    }

    /**
     * Public so the same Bundle can be built for a fragment created elsewhere. The options travel
     * as Serializable, and a null commentId is stored as a null string.
     */
    public static Bundle arguments(CommentsOptions options, int limit, @Nullable String commentId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_OPTIONS, options);
        args.putInt(ARG_LIMIT, limit);
        args.putString(ARG_COMMENT_ID, commentId);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Fields are filled here and not in onCreate, so they are set again each time the view is
        // rebuilt. requireArguments throws if the fragment was created without arguments.
        commentsOptions = (CommentsOptions) requireArguments().getSerializable(ARG_OPTIONS);
        limit = requireArguments().getInt(ARG_LIMIT);
        commentId = requireArguments().getString(ARG_COMMENT_ID);
        commentsCtrl = new CommentsCtrl(this);
        adapter = new ScrollContentAndCommentsAdapter(this, this);
        recycler = view.findViewById(R.id.comments_list);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        commentInput = view.findViewById(R.id.comment_input);
        commentInput.setOnClickListener(new TypedClickListener(this, 5));
        view.findViewById(R.id.comment_send).setOnClickListener(new DispatchClickListener(this, 2));
        // The list is still shown and loaded when the options hide the box.
        view.findViewById(R.id.comment_box).setVisibility(commentsOptions.isCommentAreaVisible() ? View.VISIBLE : View.GONE);
        loadComments();
    }

    public void loadComments() {
        commentsCtrl.getComments(commentsOptions, limit, new CoreController.ParsedResponse<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> comments) {
                adapter.setComments(comments);
                // With no target comment, or one not among the loaded comments, position stays
                // NO_POSITION and the list is left where it is.
                int position = commentId == null ? RecyclerView.NO_POSITION : adapter.getCommentPosition(commentId);
                if (position != RecyclerView.NO_POSITION) {
                    recycler.scrollToPosition(position);
                    // The animation is posted so it runs after the scroll has laid out the row;
                    // run straight away, the row may not have a view yet.
                    recycler.post(new AnimateItemRunnable(adapter, position));
                }
            }

            @Override
            public void onError(String message) {
                toast(message);
            }
        });
    }

    /**
     * Has a side effect: it shows the sign-in toast when it returns false, so callers only need to
     * return.
     */
    public boolean isSignedIn() {
        if (commentsCtrl.getSession().isLoggedIn()) return true;
        toast(getString(R.string.comment_sign_in));
        return false;
    }

    /**
     * Blank text is not sent.
     */
    public void sendComment(String text) {
        // The blank check comes first, so empty text is dropped quietly without the sign-in toast.
        if (text.trim().isEmpty() || !isSignedIn()) return;
        // A null parent id posts a top-level comment; otherwise the comment answers replyTo.
        commentsCtrl.post(commentsOptions, replyTo == null ? null : replyTo.getId(), text, new CoreController.ParsedResponse<Comment>() {
            @Override
            public void onSuccess(Comment comment) {
                adapter.addComment(comment);
                onCommentPosted();
                // Scrolls to the position just past the end of the list.
                recycler.scrollToPosition(adapter.items.size());
                commentInput.setText("");
                // Clearing replyTo after success means the next comment is a new one unless Reply
                // is tapped again; after an error the reply target and text are kept for a retry.
                replyTo = null;
                showKeyboard(false);
                toast(getString(R.string.comment_posted));
            }

            @Override
            public void onError(String message) {
                toast(message);
            }
        });
    }

    /**
     * A comment the user wrote has been posted and listed.
     */
    public void onCommentPosted() {
    }

    public void showKeyboard(boolean show) {
        // The fragment may already be detached when a request finishes; with no context the
        // keyboard call is skipped.
        if (getContext() == null) return;
        InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            commentInput.requestFocus();
            keyboard.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            keyboard.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }

    /**
     * A null comment starts a new comment rather than a reply.
     */
    @Override
    public void onReplyClick(@Nullable Comment comment) {
        replyTo = comment;
        // For an author named "Ann" the input becomes "@Ann " and the cursor goes to index 5,
        // after the space.
        commentInput.setText(comment == null ? "" : "@" + comment.getAuthor().getName() + " ");
        commentInput.setSelection(commentInput.getText().length());
        showKeyboard(true);
    }

    @Override
    public void onReportClick(Comment comment) {
        if (!isSignedIn()) return;
        // The reasons come from a string array resource, and the dialog lists them in that order.
        ArrayAdapter<String> reasons = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.comment_report_reasons));
        new AlertDialog.Builder(requireContext()).setTitle(R.string.comment_report)
                .setAdapter(reasons, reportChoice(reasons, comment)).show();
    }

    /**
     * What choosing a reason does: reports the comment with it.
     */
    public DialogInterface.OnClickListener reportChoice(ArrayAdapter<String> reasons, Comment comment) {
        // which is the index of the tapped row, so it maps straight back to the adapter's reason
        // string.
        return (dialog, which) -> report(comment, reasons.getItem(which));
    }

    public void report(Comment comment, String reason) {
        // The report is sent with the chosen reason's display text, not its index.
        commentsCtrl.report(commentsOptions, commentsOptions.getContentId(), comment, reason, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String message) {
                toast(message);
            }

            @Override
            public void onError(String message) {
                toast(message);
            }
        });
    }

    /**
     * Toggles the user's like of the comment; the row shows the server's answer.
     */
    @Override
    public void onLikeClick(Comment comment, TextView likeView, int position) {
        if (!isSignedIn()) return;
        // The like endpoints live on APICtrl, so the controller's rest client is cast to reach
        // them.
        APICtrl api = (APICtrl) commentsCtrl.rest;
        // Both branches end in this response, which parses the answer into a comment and updates
        // likeView from it; the row therefore changes only after the server answers.
        ReactionResponse reply = new ReactionResponse(new ReactionCallbacks(new CoreDefaultErrorResponseListener<Comment>(null) {
            @Override
            public void onSuccess(Comment liked) {
                CommentHolder.showLike(likeView, liked.getReaction() != null && liked.getReaction().isReaction());
            }

            @Override
            public void onError(String message) {
                toast(message);
            }
        }, comment));
        // The comment's current reaction chooses the call: an existing like is removed, otherwise
        // one is added.
        if (comment.getReaction() != null && comment.getReaction().isReaction()) {
            api.removeReaction(comment.getDomain(), commentsCtrl.getToken(), commentsOptions.getContentId(), comment.getId(), new CoreDefaultErrorResponseListener<JSONObject>(null) {
                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    // The remove answer is passed to the same parsing response, so both directions
                    // update the row the same way.
                    reply.onSuccess(response);
                }

                @Override
                public void onError(String message) {
                    toast(message);
                }
            });
        } else {
            api.addReaction(comment.getDomain(), commentsCtrl.getToken(), commentsOptions.getContentId(), comment.getId(), reply);
        }
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        PublicProfileActivity.startActivity(requireContext(), author.getId());
    }

    @Override
    public void openLink(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void toast(String message) {
        // The toast is dropped when the fragment is detached and has no context.
        if (getContext() != null) Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
}
