/*
 * Loads and shows one user's public profile, for the id in the starting intent. onCreate starts
 * independent requests: the profile, handled by PublicProfileResponseListener; the visitor's
 * follow and ignore lists when canFollow holds; and the articles, comments and badges lists. The
 * follow and block state live in isFollowed and isBlocked. Each change to them goes through
 * updateActions, which shows the buttons only while canFollow holds and feedModel has been built
 * from the profile. A successful follow or block is written back with setResultData, so the caller
 * receives data only after one.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.SubscriptionCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.profile.LikesFragment;
import it.qualebex.qualebex.ui.profile.UserArticlesAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.settings.SettingsRowsAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import app.listeners2.ProfileActionDispatcher;
import app.listeners2.UserListActionDispatcher;
import app.listeners3.MapEventClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's public profile (UserCtrl.getAuthorProfile). To a signed-in visitor of someone else's
 * profile it offers to follow the user (or stop), or to unblock a user they block, and, in a
 * bottom-sheet menu, to block one they don't. The caller gets, as the result, whether the user is now followed and blocked.
 * Below, under tabs, the user's articles, comments and badges; on one's own profile, also one's likes.
 */
public class PublicProfileActivity extends CoreActivity implements BottomSheetFeedAdapter.OnDialogClickListener {

    /**
     * Key of the user id, both in the starting intent and in the result.
     */
    public static final String PARAM_USER_ID = "comment-author-id";
    /**
     * This key and the next are result keys for the blocked and followed flags, filled by
     * setResultData.
     */
    public static final String BLOCK_USER_REQUEST = "BLOCK_USER_REQUEST";
    public static final String FOLLOW_USER_REQUEST = "FOLLOW_USER_REQUEST";
    /**
     * Type string used both in the feedModel JSON and in the subscription calls for users.
     */
    public static final String TYPE_USER = "user";

    public String userId;
    public QualeBexSession session;
    public UserCtrl userService;
    public SubscriptionCtrl subscriptionCtrl;
    /** The user as a topic to follow, once the profile is in. */
    @Nullable
    public FeedModel feedModel;
    /**
     * loadRelation only sets these to true, so a failed or slow lookup leaves them false; onFollow
     * and block change them afterwards.
     */
    public boolean isFollowed, isBlocked;
    /** What a tap on the biography's arrow does: expand it (true) or collapse it again. */
    public boolean bioExpanded = true;

    public View progressBar, progressOverlay;
    public ImageViewWithMask avatarView;
    public TextView initialsView, zoneView, actionButton, blockButton;
    public QualeBexTextView nameView, bioText;
    public AppCompatImageView bioMoreIcon;
    public RelativeLayout.LayoutParams bioLayoutParams;
    /** The menu of another user's profile, and its entries. */
    public BottomFeedSheetDialog feedsView;
    /**
     * The bottom-sheet entries, block user then cancel; onItemClick acts only on the block entry.
     */
    public List<Feed> feeds;
    /** The user's articles, comments and badges (and, on one's own profile, likes), a tab each. */
    public TabLayout contentTabs;
    public RecyclerView articlesList, commentsList, badgesList;

    public static void startActivity(Context context, String userId) {
        context.startActivity(intent(context, userId));
    }

    public static Intent intent(Context context, String userId) {
        return new Intent(context, PublicProfileActivity.class).putExtra(PARAM_USER_ID, userId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_profile);
        CNToolbar.build(this).setTitle(R.string.profile, CNToolbar.GRAVITY_CENTER).showBack();

        userId = getIntent().getStringExtra(PARAM_USER_ID);
        session = QualeBexSession.getInstance(this);
        userService = new UserCtrl(this);
        subscriptionCtrl = new SubscriptionCtrl(this);

        progressBar = findViewById(R.id.progress);
        progressOverlay = findViewById(R.id.progress_overlay);
        avatarView = findViewById(R.id.profile_avatar);
        initialsView = findViewById(R.id.profile_initials);
        nameView = findViewById(R.id.profile_name);
        zoneView = findViewById(R.id.profile_zone);
        bioText = findViewById(R.id.profile_bio);
        bioMoreIcon = findViewById(R.id.profile_bio_more);
        bioLayoutParams = (RelativeLayout.LayoutParams) bioText.getLayoutParams();
        actionButton = findViewById(R.id.profile_action);
        blockButton = findViewById(R.id.profile_block);

        bioMoreIcon.setOnClickListener(new MapEventClickListener(this, bioText, 1));
        bioText.setOnClickListener(new MultiActionClickListener(bioMoreIcon, 0));
        actionButton.setOnClickListener(new ProfileActionDispatcher(this, 2));
        feedsView = new BottomFeedSheetDialog(findViewById(R.id.profile_sheet), this);
        feeds = Arrays.asList(new Feed(getString(R.string.block_user), Feed.FeedType.BLOCK_USER), Feed.cancel(this));
        blockButton.setOnClickListener(new UserListActionDispatcher(this, 1));

        // The loads run in parallel and may answer in any order; the action buttons stay hidden
        // until the profile reply builds feedModel.
        userService.getAuthorProfile(userId, new PublicProfileResponseListener(this));
        // The follow and ignore lists are fetched only for a signed-in visitor on someone else's
        // profile.
        if (canFollow()) {
            loadRelation();
        }
        loadContents();
    }

    /**
     * The user's articles, comments and earned badges, each under its tab. One's own profile lists
     * every article one posted with its review status, and one's likes under a fourth tab.
     */
    public void loadContents() {
        contentTabs = findViewById(R.id.profile_tabs);
        articlesList = findViewById(R.id.profile_articles);
        commentsList = findViewById(R.id.profile_comments);
        badgesList = findViewById(R.id.profile_badges);
        // Added before the tabs so that the first addTab, which TabLayout selects automatically,
        // already makes the articles list visible.
        contentTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((View) tab.getTag()).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((View) tab.getTag()).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        addTab(R.string.profile_articles, articlesList);
        addTab(R.string.profile_comments, commentsList);
        addTab(R.string.profile_badges, badgesList);
        boolean own = isPersonalProfile();
        loadArticles();
        // Each comment becomes a settings row titled with its text; the same callback serves both
        // sources below.
        CoreController.ParsedResponse<List<Comment>> comments = show(commentsList, list -> new SettingsRowsAdapter<>(list,
                R.layout.item_settings_row, (row, comment, position) -> row.setTitle(comment.getContent())));
        if (own) {
            // One's own comments come from getComments without an id; another user's are fetched
            // by their id.
            userService.getComments(comments);
        } else {
            userService.getAuthorComments(userId, -1, comments);
        }
        // A null id asks for one's own badges, and only those with earned set are listed: 5 badges
        // with 2 earned give 2 rows, each with title and image.
        userService.getBadges(own ? null : userId, show(badgesList, badges -> {
            List<Badge> earned = new ArrayList<>();
            for (Badge badge : badges) {
                if (badge.earned) earned.add(badge);
            }
            return new SettingsRowsAdapter<>(earned, R.layout.item_settings_row, (row, badge, position) -> {
                row.setTitle(badge.getTitle());
                row.iconView.setVisibility(View.VISIBLE);
                ImageLoader.load(badge.getImage(), row.iconView);
            });
        }));
        if (own) {
            // The likes tab is added last, so it is the fourth tab, and its fragment fills the
            // container that tab shows.
            addTab(R.string.profile_likes, findViewById(R.id.profile_likes));
            getSupportFragmentManager().beginTransaction().replace(R.id.profile_likes, new LikesFragment()).commit();
        }
    }

    public void addTab(int title, View list) {
        // The list view is stored as the tab's tag, which the selection listener reads back to
        // show or hide it.
        contentTabs.addTab(contentTabs.newTab().setText(title).setTag(list));
    }

    /**
     * Fills the list with what the server answers; on an error it stays empty.
     */
    public <T> CoreController.ParsedResponse<T> show(RecyclerView list, Function<T, RecyclerView.Adapter<?>> adapter) {
        // The adapter is built only when data arrives; an error leaves the list with whatever
        // adapter it had, none at first.
        return new CoreController.ParsedResponse<T>() {
            @Override
            public void onSuccess(T items) {
                list.setAdapter(adapter.apply(items));
            }

            @Override
            public void onError(String error) {
            }
        };
    }

    public boolean isPersonalProfile() {
        // The id comparison is made with the session user's id, so a null userId gives false.
        return session.isLoggedIn() && session.getUser().getId().equals(userId);
    }

    /**
     * Only a signed-in user can follow or block, and not themselves.
     */
    public boolean canFollow() {
        // False for a signed-out visitor and on one's own profile, which hides both buttons and
        // skips loadRelation.
        return session.isLoggedIn() && !isPersonalProfile();
    }

    public void showProfile(CommentAuthor author) {
        nameView.setText(author.getName());
        zoneView.setText(author.getZone());
        bioText.setText(author.getBiography());
        // A pre-draw listener gets the arrow and the text, so it runs after the new biography has
        // been laid out.
        bioText.getViewTreeObserver().addOnPreDrawListener(new LineCountPreDrawListener(this, bioMoreIcon, bioText));
        // Initials show at once and stay when there is no picture or its load fails; a loaded
        // picture replaces them.
        showInitials(author.getName());
        if (!author.getPictureUrl().isEmpty()) {
            // The avatar is clickable only when there is a picture.
            avatarView.setOnClickListener(new ContentActionClickListener(this, author, 0));
            ImageLoader.loadUrlWithMask(author.getPictureUrl(), R.drawable.placeholder_mask_80, avatarView, new ImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess() {
                    initialsView.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    showInitials(author.getName());
                }
            });
        }
        try {
            // The user as a followable topic; its subscribed flag copies isFollowed as known at
            // this moment, which may be before loadRelation answers.
            feedModel = new FeedModel(new JSONObject().put("id", author.getId()).put("type", TYPE_USER)
                    .put("title", author.getName()).put("subscribed", isFollowed));
        } catch (JSONException e) {
            // A null feedModel keeps both buttons hidden in updateActions.
            feedModel = null;
        }
        updateActions();
    }

    public void showInitials(String name) {
        initialsView.setText(UserUtils.getAuthorPlaceholder(name));
        initialsView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);
    }

    /**
     * A collapsed biography shows two lines.
     */
    public void updateBioParams(RelativeLayout.LayoutParams params, boolean expanded) {
        // Expanded lifts the limit to Integer.MAX_VALUE lines; the height returns to WRAP_CONTENT
        // so the view follows the line count.
        bioText.setMaxLines(expanded ? Integer.MAX_VALUE : 2);
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Whether the visitor follows and blocks this user.
     */
    public void loadRelation() {
        // An empty domain with the user type lists the users the visitor follows; a match on id
        // marks this one as followed.
        subscriptionCtrl.getSubscriptions("", TYPE_USER, new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> followed) {
                for (FeedModel user : followed) {
                    if (user.getId().equals(userId)) isFollowed = true;
                }
                updateActions();
            }

            // A failed lookup is silent and leaves isFollowed false.
            @Override
            public void onError(String error) {
            }
        });
        // The same scan runs over the visitor's ignore list for the blocked flag; each reply
        // redraws the buttons, so the two replies may come in either order.
        userService.getIgnoreUserList(new CoreResponseListener<List<User>>() {
            @Override
            public void onSuccess(List<User> ignored) {
                for (User user : ignored) {
                    if (user.getId().equals(userId)) isBlocked = true;
                }
                updateActions();
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * The user's post with this id was deleted from its menu (DeleteContentCallback): the profile
     * is loaded again, without it.
     */
    public void onFeedItemRemove(String id) {
        // Both the header and the articles are fetched again.
        userService.getAuthorProfile(userId, new PublicProfileResponseListener(this));
        loadArticles();
    }

    /** The user's articles: one's own with every review status, another's published ones. */
    public void loadArticles() {
        // A null id asks for one's own articles.
        userService.getArticles(show(articlesList, UserArticlesAdapter::new), isPersonalProfile() ? null : userId);
    }

    public void setIsBlock(boolean blocked) {
        isBlocked = blocked;
        updateActions();
        // The caller's result is updated at once.
        setResultData();
    }

    public void updateActions() {
        boolean visible = canFollow() && feedModel != null;
        actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Blocked shows unblock with the block button hidden; not blocked but followed shows
        // unfollow plus block; neither shows follow plus block.
        actionButton.setText(isBlocked ? R.string.unblock_user : isFollowed ? R.string.unfollow : R.string.follow);
        blockButton.setVisibility(visible && !isBlocked ? View.VISIBLE : View.GONE);
    }

    public void onFollow(FeedModel user) {
        showProgress(true);
        // The toggle is taken from isFollowed, not from the model's flag, with the same empty
        // domain as loadRelation.
        subscriptionCtrl.setSubscribed("", TYPE_USER, user, !isFollowed, new CoreController.ParsedResponse<FeedModel>() {
            @Override
            public void onSuccess(FeedModel updated) {
                showProgress(false);
                // The server's returned model decides the new state, rather than the requested
                // one.
                isFollowed = updated.isSubscribe();
                updateActions();
                setResultData();
            }

            @Override
            public void onError(String error) {
                // On failure the state is unchanged and the message is shown.
                showProgress(false);
                Toast.makeText(PublicProfileActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void block() {
        // A success goes through setIsBlock, which hides the block button and turns the action
        // into unblock; a failure shows a generic server error.
        userService.addIgnoreUserList(userId, new CoreResponseListener<String>() {
            @Override
            public void onSuccess(String description) {
                setIsBlock(true);
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(PublicProfileActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onItemClick(Feed.FeedType type) {
        // The cancel entry needs nothing here.
        if (type == Feed.FeedType.BLOCK_USER) {
            block();
        }
    }

    @Override
    public void onItemClose() {
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Tells the caller (the follow editor) how the visitor now stands with this user.
     */
    public void setResultData() {
        // Set only after a successful follow or block; without one, the caller gets the default
        // cancelled result with no data.
        setResult(Activity.RESULT_OK, new Intent().putExtra(BLOCK_USER_REQUEST, isBlocked)
                .putExtra(FOLLOW_USER_REQUEST, isFollowed).putExtra(PARAM_USER_ID, userId));
    }
}
