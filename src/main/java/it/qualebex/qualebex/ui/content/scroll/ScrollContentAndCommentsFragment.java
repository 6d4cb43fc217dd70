package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.comments.CommentUpdateResponse;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A content's reader inside ContentActivity: the content's rows (title, picture, event details,
 * attachments) above its comments, and the box to write or edit (one's own) comment. Blocking an
 * author from their profile hides their comments.
 */
public class ScrollContentAndCommentsFragment extends CommentsFragment {

    public static final String ARG_SOURCE_URL = "content.source.url";
    public static final int REQUEST_CODE = 1021;

    public String sourceUrl;
    public String contentId;
    @Nullable
    public ContentActivity contentActivity;
    public boolean isEditing;
    @Nullable
    public Comment editingComment;
    public int editingPosition;
    public String commentAuthorId;
    public boolean reportPending;
    @Nullable
    public Comment selectedComment;
    public int selectedPosition;
    @Nullable
    public int[] location;
    /** Opened with from 0, the value the feed (and the channels) open contents with. */
    public boolean fromFeed;
    /** The loaded content's model, and whether it is a community one (discussion, report ...). */
    @Nullable
    public ContentDetails.Model contentModel;
    public boolean isCommunity;

    public static ScrollContentAndCommentsFragment getInstance(String sourceUrl, CommentsOptions options, int limit) {
        ScrollContentAndCommentsFragment fragment = new ScrollContentAndCommentsFragment();
        Bundle args = arguments(options, limit, null);
        args.putString(ARG_SOURCE_URL, sourceUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sourceUrl = requireArguments().getString(ARG_SOURCE_URL);
        contentId = commentsOptions.getContentId();
        contentActivity = getActivity() instanceof ContentActivity ? (ContentActivity) getActivity() : null;
        fromFeed = contentActivity != null && contentActivity.getIntent().getIntExtra(ContentActivity.PARAM_FROM, -1) == 0;
        view.findViewById(R.id.comment_send).setOnClickListener(v -> onSendClick());
        loadContent();
    }

    public void loadContent() {
        ((APICtrl) commentsCtrl.rest).getArticle(sourceUrl, new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                ContentDetails details = new ContentDetails(contentId, response.getJSONObject("response"));
                contentModel = details.getModel();
                isCommunity = contentModel.name().startsWith("COMMUNITY_");
                adapter.setItems(rows(details));
            }

            @Override
            public void onError(String message) {
                toast(message);
            }
        });
    }

    public static ScrollPresenter.ScrollItems rows(ContentDetails details) {
        ScrollPresenter.ScrollItems rows = new ScrollPresenter.ScrollItems();
        rows.add(new ScrollContentAndCommentsAdapter.TextItem(details.getTitle()));
        if (details.getImage() != null) rows.add(new ImageHolder.ImageItem(details.getImage()));
        EventInfo event = details.getEventInfo();
        if (event != null) {
            rows.add(new EventInfoHolder.EventInfoItem(EventInfoHolder.EventInfoItem.TYPE_WHEN, event));
            rows.add(new EventInfoHolder.EventInfoItem(EventInfoHolder.EventInfoItem.TYPE_WHERE, event));
            if (!event.getWebSite().isEmpty()) rows.add(new EventInfoHolder.EventInfoItem(EventInfoHolder.EventInfoItem.TYPE_WEBSITE, event));
            rows.add(new EventInfoHolder.EventInfoItem(EventInfoHolder.EventInfoItem.TYPE_PRICE, event));
        }
        for (ContentMedia media : details.getAttachments()) {
            if (media instanceof ContentVideo) rows.add(new FilmTrailerHolder.FilmTrailerItem(((ContentVideo) media).getUrl(ContentVideo.Quality.HD)));
            else rows.add(new FeedImageHolder.ImageItem((ContentImage) media, details.getAuthor().getName()));
        }
        rows.bodyEndsIndex = rows.size();
        return rows;
    }

    /**
     * While editing, the box's text replaces the edited comment's.
     */
    public void onSendClick() {
        if (!isEditing) {
            sendComment(commentInput.getText().toString());
        } else if (contentActivity != null && editingComment != null) {
            contentActivity.showProgress(true);
            String text = commentInput.getText().toString();
            commentsCtrl.update(editingComment.getId(), contentId, editingComment, text,
                    new CommentUpdateResponse(this, editingComment, text, editingPosition));
        }
    }

    public static void onCommentEditEnd(ScrollContentAndCommentsFragment fragment) {
        fragment.isEditing = false;
        fragment.editingComment = null;
        fragment.commentInput.setText("");
        fragment.showKeyboard(false);
    }

    /**
     * Answering one's own comment edits it instead.
     */
    @Override
    public void onReplyClick(@Nullable Comment comment) {
        if (comment != null && commentsCtrl.getSession().isLoggedIn()
                && comment.getAuthor().getId().equals(commentsCtrl.getSession().getUser().getId())) {
            isEditing = true;
            editingComment = comment;
            editingPosition = adapter.getCommentPosition(comment.getId());
            commentInput.setText(comment.getContent());
            showKeyboard(true);
            return;
        }
        super.onReplyClick(comment);
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        startActivityForResult(PublicProfileActivity.intent(requireContext(), author.getId()), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE || resultCode != android.app.Activity.RESULT_OK || data == null) return;
        commentAuthorId = data.getStringExtra(PublicProfileActivity.PARAM_USER_ID);
        adapter.onBlockComment(commentAuthorId, data.getBooleanExtra("BLOCK_USER_REQUEST", false));
    }

    public void onLocationChanged(int[] location) {
        this.location = location;
    }
}
