/*
 * Builds and fills the reader for one content inside the comments screen it extends. onViewCreated
 * reads the source URL and content id, links to the hosting ContentActivity when there is one,
 * wires the comment box and the comments heading, then calls loadContent. loadContent fetches the
 * article and turns it into rows with the static rows method. It appends the activity's kept views
 * and the heading, hands everything to the adapter, then lets a ContentBodyPresenter add the body;
 * after that, loadAds merges ads into the body range. Comment actions are handled here or passed
 * to small listener classes that receive this fragment.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.comments.ActivityResultHandler;
import app.comments.CommentOptionsListener;
import app.comments.LocationCheckRunnable;
import app.comments.ReportChoiceListener;
import app.comments.ShowKeyboardRunnable;
import app.listeners2.ContentActionDispatcher;
import app.listeners2.SwitchClickListener2;
import app.listeners2.ToolbarClickListener2;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AdCtrl;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentBodyPresenter;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A content's reader inside ContentActivity: the content's rows (title, author and age, picture,
 * body with its ads, event details (a community event's in FeedEventHolder), a community product's
 * price and seller (FeedPriceHolder), attachments, the screen's paywall, like, tags and related
 * contents) above its comments, and the box to write or edit (one's own) comment. A long press on
 * a comment offers to copy or report it. Blocking an author from their profile hides their comments.
 */
public class ScrollContentAndCommentsFragment extends CommentsFragment {

    /**
     * Argument key under which getInstance stores the source URL and onViewCreated reads it back.
     */
    public static final String ARG_SOURCE_URL = "content.source.url";
    public static final int REQUEST_CODE = 1021;

    /**
     * The article's address, passed to getArticle and, through APICtrl.getBaseUrl, to the reaction
     * block.
     */
    public String sourceUrl;
    /**
     * Taken from the comments options, so the content, its body and its ads are all looked up by
     * the same id.
     */
    public String contentId;
    /**
     * Null when the host is not a ContentActivity; every activity-bound step (progress, paywall,
     * like, tags, related, link controller) is then skipped.
     */
    @Nullable
    public ContentActivity contentActivity;
    /**
     * onReplyClick sets this together with editingComment and editingPosition; onCommentEditEnd
     * clears the first two but leaves editingPosition as it was.
     */
    public boolean isEditing;
    @Nullable
    public Comment editingComment;
    public int editingPosition;
    public String commentAuthorId;
    public boolean reportPending;
    @Nullable
    public Comment selectedComment;
    public int selectedPosition;
    /**
     * The last value given to onLocationChanged, and null until then.
     */
    @Nullable
    public int[] location;
    /** Opened with from 0, the value the feed (and the channels) open contents with. */
    public boolean fromFeed;
    /** The loaded content's model, and whether it is a community one (discussion, report ...). */
    @Nullable
    public ContentDetails.Model contentModel;
    /**
     * True when the model's enum name starts with COMMUNITY_, as COMMUNITY_EVENT and
     * COMMUNITY_PRODUCT do.
     */
    public boolean isCommunity;

    /**
     * Packs the base class's comment arguments plus the source URL; the fragment reads them back
     * only in onViewCreated.
     */
    public static ScrollContentAndCommentsFragment getInstance(String sourceUrl, CommentsOptions options, int limit) {
        ScrollContentAndCommentsFragment fragment = new ScrollContentAndCommentsFragment();
        Bundle args = arguments(options, limit, null);
        args.putString(ARG_SOURCE_URL, sourceUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The author's profile, opened from a comment; blocking the author there hides their comments.
     */
    public final ActivityResultLauncher<Intent> profileLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
    /** The row above the comments: their number; a tap starts a new comment. */
    public TextView commentsHeading;
    /**
     * Starts from the article's comments field and goes up by one for each posted comment; it is
     * not read from the server again.
     */
    public int commentsCount;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs first, because the adapter, comment input and recycler used below are inherited
        // from the base class.
        super.onViewCreated(view, savedInstanceState);
        sourceUrl = requireArguments().getString(ARG_SOURCE_URL);
        contentId = commentsOptions.getContentId();
        contentActivity = getActivity() instanceof ContentActivity ? (ContentActivity) getActivity() : null;
        // The -1 default keeps a missing extra from counting as from 0.
        fromFeed = contentActivity != null && contentActivity.getIntent().getIntExtra(ContentActivity.PARAM_FROM, -1) == 0;
        // Set before loadContent builds any rows, so every FeedEventHolder created later receives
        // the controller instead of null.
        if (contentActivity != null) adapter.linkRedirectCtrl = new LinkRedirectCtrl(contentActivity);
        commentInput.setOnClickListener(new ContentActionDispatcher(this, 4));
        view.findViewById(R.id.comment_send).setOnClickListener(new ToolbarClickListener2(this, 5));
        // Inflated with the recycler as parent only for its layout params, with attach set to
        // false; it joins the list later inside a ViewItem frame.
        commentsHeading = (TextView) getLayoutInflater().inflate(R.layout.item_scroll_text, recycler, false);
        commentsHeading.setOnClickListener(new SwitchClickListener2(this, 5));
        // Posted so it runs once the view has been laid out; it receives location as it is at this
        // moment.
        view.post(new LocationCheckRunnable(this, location));
        loadContent();
    }

    /**
     * The content's rows, then (in ContentActivity) its paywall, like, tags and related contents,
     * then the comments' heading; the body's rows follow once ContentBody has read (or decrypted) it.
     */
    public void loadContent() {
        // The progress is turned off both in the success branch and in onError.
        if (contentActivity != null) contentActivity.showProgress(true);
        ((APICtrl) commentsCtrl.rest).getArticle(sourceUrl, new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // Everything below reads the payload held under response.
                JSONObject json = response.getJSONObject("response");
                ContentDetails details = new ContentDetails(contentId, json);
                contentModel = details.getModel();
                isCommunity = contentModel.name().startsWith("COMMUNITY_");
                ScrollPresenter.ScrollItems rows = rows(details);
                if (contentActivity != null) {
                    contentActivity.showProgress(false);
                    contentActivity.show(details);
                    contentActivity.showReaction(new BlockItemNews(APICtrl.getBaseUrl(sourceUrl), json));
                    // The activity's kept views go after bodyEndsIndex, so the body rows and ads
                    // inserted later stay above them.
                    rows.add(new ScrollContentAndCommentsAdapter.ViewItem(contentActivity.billing.box));
                    rows.add(new ScrollContentAndCommentsAdapter.ViewItem(contentActivity.like.footer));
                    rows.add(new ScrollContentAndCommentsAdapter.ViewItem(contentActivity.tagsList));
                    rows.add(new ScrollContentAndCommentsAdapter.ViewItem(contentActivity.relatedList));
                }
                // optInt gives 0 when the field is missing.
                commentsCount = json.optInt("comments");
                showCommentsCount();
                // The heading is the last item, so the first comment sits right under it.
                rows.add(new ScrollContentAndCommentsAdapter.ViewItem(commentsHeading));
                // The rows are shown before the body is read; the body is added to them
                // afterwards.
                adapter.setItems(rows);
                new ContentBodyPresenter(ScrollContentAndCommentsFragment.this, adapter) {
                    @Override
                    public void onSuccess(ContentBody body) {
                        // super.onSuccess runs first, so the body is handled before the paywall is
                        // updated and before loadAds places ads among the body's rows.
                        super.onSuccess(body);
                        if (contentActivity != null) contentActivity.billing.show(body);
                        loadAds();
                    }
                }.show(contentId, json);
            }

            @Override
            public void onError(String message) {
                // Only the progress is hidden; the rows stay as they were, which is empty on a
                // first load.
                if (contentActivity != null) contentActivity.showProgress(false);
                toast(message);
            }
        });
    }

    /**
     * The content's ads, placed among its body's rows.
     */
    public void loadAds() {
        new AdCtrl(this).getItem(contentId, null, new CoreController.ParsedResponse<List<AdResponse>>() {
            @Override
            public void onSuccess(List<AdResponse> ads) {
                // mergeDetails works on the adapter's own list, so the full refresh that follows
                // is what makes the new rows appear.
                AdCtrl.mergeDetails(adapter.items, ads);
                adapter.notifyDataSetChanged();
            }

            // A failed ad request leaves the reader without ads and shows no message.
            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Static and built only from details; it sets both body indexes on the list it returns.
     */
    public static ScrollPresenter.ScrollItems rows(ContentDetails details) {
        ScrollPresenter.ScrollItems rows = new ScrollPresenter.ScrollItems();
        rows.add(new ScrollContentAndCommentsAdapter.TextItem(details.getTitle()));
        // Relative to the current time, so a content created two hours ago reads as something like
        // "2 hours ago".
        String age = DateUtils.getRelativeTimeSpanString(details.getCreated().getTime()).toString();
        // With an author, an AuthorItem shows name and age together; without one, the age is a
        // plain text row.
        rows.add(details.getAuthor() == null ? new ScrollContentAndCommentsAdapter.TextItem(age) : new ScrollContentAndCommentsAdapter.AuthorItem(details));
        ContentVideo filmVideo = null;
        // A film with a cover gets a FilmCoverItem. Its video is the first ContentVideo among the
        // attachments, kept by the null check even when more follow.
        if (details.getModel() == ContentDetails.Model.FILM && details.getImage() != null) {
            for (ContentMedia media : details.getAttachments()) {
                if (filmVideo == null && media instanceof ContentVideo) filmVideo = (ContentVideo) media;
            }
            rows.add(new FilmCoverHolder.FilmCoverItem(details.getImage(), filmVideo));
        } else if (details.getImage() != null) {
            rows.add(new ImageHolder.ImageItem(details));
        }
        // Everything from here up to bodyEndsIndex is the body range. Title, author and picture
        // make this 3; four event rows, no price and two attachments then make bodyEndsIndex 9,
        // and a 5-row body inserted later fills positions 3 to 7 and moves it to 14.
        rows.bodyStartsIndex = rows.size();
        EventInfo event = details.getEventInfo();
        // A community event is one FeedEventItem carrying the content's location; any other event
        // gets when, where, an optional website and price rows.
        if (event != null && details.getModel() == ContentDetails.Model.COMMUNITY_EVENT) {
            rows.add(new FeedEventHolder.FeedEventItem(event, details.location));
        } else if (event != null) {
            rows.add(new EventInfoHolder.EventInfoItem(EventInfoHolder.EventInfoItem.TYPE_WHEN, event));
            rows.add(new EventInfoHolder.EventInfoItem(EventInfoHolder.EventInfoItem.TYPE_WHERE, event));
            // The website row is added only when the site string is not empty, so such an event
            // has three or four rows.
            if (!event.getWebSite().isEmpty()) rows.add(new EventInfoHolder.EventInfoItem(EventInfoHolder.EventInfoItem.TYPE_WEBSITE, event));
            rows.add(new EventInfoHolder.EventInfoItem(EventInfoHolder.EventInfoItem.TYPE_PRICE, event));
        }
        // A price row needs a seller; a product without one shows no price row.
        if (details.getModel() == ContentDetails.Model.COMMUNITY_PRODUCT && details.seller != null) {
            rows.add(new FeedPriceHolder.PriceItem(details.getId(), details.price, details.seller));
        }
        for (ContentMedia media : details.getAttachments()) {
            // An identity check, so the video already used by the film cover is not listed again
            // as a trailer.
            if (media == filmVideo) continue;
            // Videos become trailer rows with their HD URL. Every other attachment is cast to
            // ContentImage and captioned with the author's name, or given an empty caption when
            // there is no author.
            if (media instanceof ContentVideo) rows.add(new FilmTrailerHolder.FilmTrailerItem(((ContentVideo) media).getUrl(ContentVideo.Quality.HD)));
            else rows.add(new FeedImageHolder.ImageItem((ContentImage) media, details.getAuthor() == null ? "" : details.getAuthor().getName()));
        }
        rows.bodyEndsIndex = rows.size();
        return rows;
    }

    public void showCommentsCount() {
        // With 12 comments, the heading shows the comments string followed by (12).
        commentsHeading.setText(getString(R.string.comments) + " (" + commentsCount + ")");
    }

    @Override
    public void onCommentPosted() {
        // Keeps the heading's count in step with each posted comment without reloading the
        // article.
        commentsCount++;
        showCommentsCount();
    }

    public static void onCommentEditEnd(ScrollContentAndCommentsFragment fragment) {
        // Clears the edit state and the input text, then posts ShowKeyboardRunnable to the input
        // so that it runs after the text change.
        fragment.isEditing = false;
        fragment.editingComment = null;
        fragment.commentInput.setText("");
        fragment.commentInput.post(new ShowKeyboardRunnable(fragment));
    }

    /**
     * Answering one's own comment edits it instead.
     */
    @Override
    public void onReplyClick(@Nullable Comment comment) {
        // Only a logged-in user's own comment, matched by author id against the session user,
        // enters edit mode; anything else, including a null comment, goes to the base reply.
        if (comment != null && commentsCtrl.getSession().isLoggedIn()
                && comment.getAuthor().getId().equals(commentsCtrl.getSession().getUser().getId())) {
            isEditing = true;
            editingComment = comment;
            // An adapter position (item count plus index), or NO_POSITION when the comment is no
            // longer listed.
            editingPosition = adapter.getCommentPosition(comment.getId());
            commentInput.setText(comment.getContent());
            showKeyboard(true);
            return;
        }
        super.onReplyClick(comment);
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        // Launched through profileLauncher, so the profile's result comes back to the
        // ActivityResultHandler registered with this fragment.
        profileLauncher.launch(PublicProfileActivity.intent(requireContext(), author.getId()));
    }

    @Override
    public DialogInterface.OnClickListener reportChoice(ArrayAdapter<String> reasons, Comment comment) {
        // Gives the base class a listener bound to this fragment, the list of reasons and the
        // comment being reported.
        return new ReportChoiceListener(this, reasons, comment);
    }

    /**
     * A long press on a comment: copy its text, or report it.
     */
    @Override
    public void onOptionsClick(Comment comment, int position) {
        // The labels come from a string-array resource; CommentOptionsListener receives this same
        // adapter together with the comment's position.
        ArrayAdapter<String> options = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.comment_options));
        new AlertDialog.Builder(requireContext()).setAdapter(options, new CommentOptionsListener(this, comment, options, position)).show();
    }

    public void onLocationChanged(int[] location) {
        // Only stored here; the new value is used wherever location is next read.
        this.location = location;
    }
}
