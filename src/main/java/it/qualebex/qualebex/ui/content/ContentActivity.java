package it.qualebex.qualebex.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.MultiActionClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.core.controllers.SubscriptionCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.premium.ContentBillingViewController;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * A content (article, event, report ...), read in ScrollContentAndCommentsFragment: its rows
 * (title, author and age, picture, body, event details, attachments), the paywall when the body
 * stays locked, its like, its tags, the related contents, then its comments. The content comes
 * from its API address (item/show), given as PARAM_SOURCE_URL.
 */
public class ContentActivity extends CoreActivity implements TagsAdapter.OnTagClickListener {

    public static final String PARAM_ID = "content.id";
    public static final String PARAM_SOURCE_URL = "content.source.url";
    /**
     * Which screen opened the content (0 channels, 4 profile articles, 8 links, 9 notifications).
     */
    public static final String PARAM_FROM = "content.from";
    public static final int COMMENTS_LIMIT = 50;

    /**
     * The content on screen, reloaded by reloadUrl (e.g. once a purchase may have opened it).
     */
    @Nullable
    public static WeakReference<ContentActivity> shown;

    public UICtrl ctrl;
    public APICtrl api;
    public String id;
    public String sourceUrl;
    public ContentDetails details;
    public View progressContainer;
    public ToolbarViewController toolbar;
    public ContentBillingViewController billing;
    public ContentAdapter related;
    public RecyclerView relatedList;
    public LikesViewCtrl likesCtrl;
    /** The content's like: the user's reaction to it (item/reaction). */
    public LikeViewCtrl like;
    public SubscriptionCtrl subscriptionCtrl;
    public RecyclerView tagsList;
    /** The reader's options when they came after the state was saved; shown on resume. */
    @Nullable
    private CommentsOptions pendingOptions;

    public static void openUrl(String url, int from, Context context) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(PARAM_SOURCE_URL, url);
        intent.putExtra(PARAM_FROM, from);
        context.startActivity(intent);
    }

    public static void open(ContentDetails content, int from, Context context) {
        openUrl(content.getSourceUrl(), from, context);
    }

    public static void reloadUrl() {
        ContentActivity activity = shown == null ? null : shown.get();
        if (activity != null && !activity.isFinishing()) activity.load();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        toolbar = new ToolbarViewController(this);
        ctrl = new UICtrl(this);
        api = (APICtrl) ctrl.rest;
        sourceUrl = getIntent().getStringExtra(PARAM_SOURCE_URL);
        id = getIntent().hasExtra(PARAM_ID) ? getIntent().getStringExtra(PARAM_ID) : APICtrl.getId(sourceUrl);
        progressContainer = findViewById(R.id.progress_container);
        ViewGroup reader = findViewById(R.id.content_reader);
        billing = new ContentBillingViewController(this, getLayoutInflater().inflate(R.layout.view_content_paywall, reader, false));
        related = new ContentAdapter(api, APICtrl.getBaseUrl(sourceUrl), id);
        relatedList = (RecyclerView) getLayoutInflater().inflate(R.layout.view_content_related, reader, false);
        relatedList.setLayoutManager(new LinearLayoutManager(this));
        relatedList.setAdapter(related);
        related.load();
        likesCtrl = new LikesViewCtrl(this);
        like = new LikeViewCtrl(likesCtrl, getLayoutInflater().inflate(R.layout.view_like_footer, reader, false), false, true, this);
        like.likeButton.setOnClickListener(new MultiActionClickListener(like, 4));
        subscriptionCtrl = new SubscriptionCtrl(this);
        tagsList = (RecyclerView) getLayoutInflater().inflate(R.layout.view_content_tags, reader, false);
        tagsList.setLayoutManager(new LinearLayoutManager(this));
        loadTags();
        shown = new WeakReference<>(this);
        if (savedInstanceState == null) loadReader();
    }

    /**
     * Back from a sign-in (or sign-out) opened on the content, its tags act for the user then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingOptions != null) {
            CommentsOptions options = pendingOptions;
            pendingOptions = null;
            showReader(options);
        }
        if (tagsList.getAdapter() != null && ((TagsAdapter) tagsList.getAdapter()).loggedIn != QualeBexSession.getInstance(this).isLoggedIn()) loadTags();
    }

    /**
     * Tells a signed-out user that commenting needs a sign-in, and opens it.
     */
    public void isSign() {
        if (!QualeBexSession.getInstance(this).isLoggedIn()) {
            Toast.makeText(this, R.string.comment_sign_in, Toast.LENGTH_SHORT).show();
            login();
        }
    }

    public void login() {
        SignActivity.openSign(this, false, true);
    }

    public void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void load() {
        Fragment reader = getSupportFragmentManager().findFragmentById(R.id.content_reader);
        if (reader instanceof ScrollContentAndCommentsFragment) ((ScrollContentAndCommentsFragment) reader).loadContent();
    }

    /**
     * The content loaded by the reader: the toolbar shares its page.
     */
    public void show(ContentDetails details) {
        this.details = details;
        toolbar.contentId = details.getId();
        toolbar.setShareUrl(details.getWebPageURl());
    }

    /**
     * The like shows whether the user reacted to the content, as the server has it.
     */
    public void showReaction(BlockItemNews item) {
        like.item = item;
        likesCtrl.likeCtrl.getReaction(item.getId(), new CoreController.ParsedResponse<Reaction>() {
            @Override
            public void onSuccess(Reaction reaction) {
                LikeViewCtrl.isLiked = reaction.isReaction();
                like.showLike(reaction.isReaction());
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    public String getDomain() {
        return APICtrl.getDomain(APICtrl.getBaseUrl(sourceUrl));
    }

    /**
     * The content's tags, each with its follow button.
     */
    public void loadTags() {
        subscriptionCtrl.getContentTopics(getDomain(), id, FeedModel.getFeedType(FeedModel.FeedType.TAG), new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> tags) {
                tagsList.setAdapter(new TagsAdapter(tags, QualeBexSession.getInstance(ContentActivity.this).isLoggedIn(), ContentActivity.this));
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * A tag opens the contents that name it.
     */
    @Override
    public void onTagClick(FeedModel tag) {
        SearchContentsActivity.start(tag.getTitle(), this);
    }

    /**
     * Follows the tag, or stops following it; the tag's flag still holds the state before the tap.
     */
    @Override
    public void onFollow(FeedModel tag) {
        subscriptionCtrl.setSubscribed(getDomain(), FeedModel.getFeedType(FeedModel.FeedType.TAG), tag, !tag.isSubscribe(), new CoreController.ParsedResponse<FeedModel>() {
            @Override
            public void onSuccess(FeedModel topic) {
            }

            @Override
            public void onError(String error) {
                Toast.makeText(ContentActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The reader, once the comments' options (reading, writing) are known; without them the content
     * is still read.
     */
    public void loadReader() {
        String baseUrl = APICtrl.getBaseUrl(sourceUrl);
        api.getCommentsOption(baseUrl, id, new CoreDefaultErrorResponseListener<JSONObject>(null) {
            @Override
            public void onSuccess(JSONObject response) {
                showReader(new CommentsOptions(baseUrl, id, response));
            }

            @Override
            public void onError(String error) {
                showReader(new CommentsOptions(baseUrl, id, new JSONObject()));
            }
        });
    }

    public void showReader(CommentsOptions options) {
        if (isFinishing()) return;
        if (getSupportFragmentManager().isStateSaved()) {
            pendingOptions = options;
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_reader,
                ScrollContentAndCommentsFragment.getInstance(sourceUrl, options, COMMENTS_LIMIT)).commit();
    }
}
