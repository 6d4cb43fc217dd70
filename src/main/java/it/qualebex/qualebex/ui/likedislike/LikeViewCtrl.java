/*
 * Drives one like button for the content a list item shows. bind looks up the content's shared
 * LikeStatus in the LikesViewCtrl and registers this view there, so LikesViewCtrl.update redraws
 * it whenever a like for that content arrives. unbind must follow before the view is reused for
 * another content. showLike is the single drawing path: it sets the star and decides whether the
 * footer is visible.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ContentActionClickListener;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * The like button in a content's footer (R.id.content_footer). The footer stays hidden until the
 * like state is known, unless alwaysVisible; features lets FeatureDiscovery point at the button.
 */
public class LikeViewCtrl {

    public final LikesViewCtrl likesCtrl;
    public final View footer;
    public final ImageView likeButton;
    public final boolean features;
    public final boolean alwaysVisible;
    public final Activity activity;
    /**
     * The same instance LikesViewCtrl holds for this content's key; update finds this view by
     * comparing it by identity.
     */
    public LikeStatus likeStatus;
    /**
     * The state the last click asked for.
     */
    public boolean likeRequested;
    /**
     * The like and the count the last toggled view showed; every LikeViewCtrl shares them.
     */
    public static boolean isLiked;
    public static int likesCount;
    public final QualeBexSession userManager;
    public final UserModel user;
    public final LikeCtrl reactionsApi;
    public BlockItemNews item;

    public LikeViewCtrl(LikesViewCtrl likesCtrl, View view, boolean features, boolean alwaysVisible, Activity activity) {
        this.likesCtrl = likesCtrl;
        this.footer = view.findViewById(R.id.content_footer);
        this.likeButton = footer.findViewById(R.id.like_button);
        this.features = features;
        this.alwaysVisible = alwaysVisible;
        this.activity = activity;
        this.userManager = QualeBexSession.getInstance(activity);
        this.user = userManager.getUser();
        this.reactionsApi = likesCtrl.likeCtrl;
    }

    public static void setLikesCount(int count) {
        likesCount = count;
    }

    public void bind(BlockItemNews item) {
        this.item = item;
        // getStatus creates and stores an empty status on first use, so the footer starts hidden
        // until the batch fetch or a toggle fills in the like.
        likeStatus = likesCtrl.getStatus(new ContentId(item));
        // register appends without checking for duplicates, so each bind is paired with one
        // unbind.
        likesCtrl.register(this);
        likeButton.setOnClickListener(new ContentActionClickListener(this, likesCtrl, 3));
        showLike(likeStatus.haveLike());
    }

    public void unbind() {
        likesCtrl.unregister(this);
    }

    public void showLiked() {
        showLike(true);
    }

    public void showUnliked() {
        showLike(false);
    }

    public void showLike(boolean liked) {
        likeButton.setSelected(liked);
        likeButton.setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        // The footer shows once any like object is known, even a disabled one; e.g. a fetched like
        // with isEnabled false draws the empty star in a visible footer. INVISIBLE keeps the
        // footer's space in the layout.
        footer.setVisibility(alwaysVisible || likeStatus.getLike() != null ? View.VISIBLE : View.INVISIBLE);
    }
}
