package it.qualebex.qualebex.ui.feed.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.feed.dialog.ActionToastCallback;
import app.feed.dialog.DeleteContentCallback;
import app.feed.dialog.DialogSheetCallback;
import app.feed.dialog.DialogTouchListener;
import app.feed.dialog.DisableLikeCallback;
import app.feed.dialog.EnableLikeCallback;
import app.feed.dialog.LikeStatusCallback;
import app.feed.dialog.ReportDialogClickListener;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

/**
 * The menu of a feed entry, in the screen's bottom sheet. For a magazine (ITEM) it offers to
 * follow or unfollow it, as its like state says, or to hide it; for the other entries what their
 * ContentId serves, as FeedClickListener 2 builds it: a post or a follow (PUBLISH, SUBSCRIBE) names
 * the user and the content's domain, an answer to a user (COMMENT_SUBSCRIBE) the user and the
 * content, any other comment the content and the comment. The user (getId) can be blocked, after a
 * confirmation; the content or comment (getDomain) can be reported. The host sets showDeleteUser
 * for the signed-in user's own post, whose menu offers to delete it.
 * A step that needs another list of entries sets its flag and closes the sheet, and
 * DialogSheetCallback fills it again once it is closed (collapsed).
 */
public class FeedDialogViewCtrl implements BottomSheetFeedAdapter.OnDialogClickListener {

    /**
     * Whether the signed-in user blocks a user.
     */
    public enum Block {
        BLOCKED, UNBLOCKED
    }

    /** The reasons offered for a report. */
    public static final String[] REPORT_REASONS = {"Spam", "Contenuto offensivo", "Contenuto falso", "Altro"};

    public final Activity activity;
    public final BottomFeedSheetDialog dialogView;
    public final DialogSheetCallback sheetCallback;
    public final FeedCtrl apiController;
    public final LikeCtrl likeCtrl;
    public ContentId content;
    public List<Feed> dialogItems;
    public boolean showUserConfirm, showBlockUserType, showDeleteUser;
    public boolean likeEnabled;

    /**
     * The menu opens in sheetContainer; a touch on screen (the view under it) closes it, and goes
     * no further while the menu is open.
     */
    public FeedDialogViewCtrl(Activity activity, VolleyUi ui, ViewGroup sheetContainer, View screen) {
        this.activity = activity;
        this.apiController = new FeedCtrl(ui);
        this.likeCtrl = new LikeCtrl(ui);
        this.dialogView = new BottomFeedSheetDialog(sheetContainer, this);
        this.sheetCallback = new DialogSheetCallback(this);
        screen.setOnTouchListener(new DialogTouchListener(this, sheetContainer));
    }

    public void show(FeedModel.FeedAction action, ContentId content) {
        this.content = content;
        if (action == FeedModel.FeedAction.ITEM) {
            likeCtrl.fetchId(content, new LikeStatusCallback(this));
        } else {
            showBlockUserType = true;
            onSheetClosed();
            boolean namesUser = action == FeedModel.FeedAction.PUBLISH || action == FeedModel.FeedAction.SUBSCRIBE
                    || action == FeedModel.FeedAction.COMMENT_SUBSCRIBE;
            boolean namesReported = action != FeedModel.FeedAction.PUBLISH && action != FeedModel.FeedAction.SUBSCRIBE;
            dialogItems.removeIf(item -> item.getFeedType() == Feed.FeedType.BLOCK_USER && !namesUser
                    || item.getFeedType() == Feed.FeedType.REPORT_USER && !namesReported);
            dialogView.setData(dialogItems);
        }
    }

    /**
     * The sheet is closed: a pending step shows its entries.
     */
    public void onSheetClosed() {
        sheetCallback.onStateChanged(dialogView.sheetContainer, BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onItemClick(Feed.FeedType type) {
        switch (type) {
            case FOLLOW:
                likeCtrl.addLike(content.getId(), content.getDomain(), new EnableLikeCallback(this));
                break;
            case UNFOLLOW:
                likeCtrl.removeLike(content.getId(), content.getDomain(), new DisableLikeCallback(this));
                break;
            case HIDE:
                apiController.hideUser(content.getId(), new ActionToastCallback(this));
                break;
            case BLOCK_USER:
                showUserConfirm = true;
                dialogItems = null;
                onSheetClosed();
                break;
            case CONFIRM:
                apiController.blockUser(content.getId(), new ActionToastCallback(this));
                break;
            case REPORT_USER:
                ArrayAdapter<String> reasons = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, REPORT_REASONS);
                new AlertDialog.Builder(activity).setAdapter(reasons, new ReportDialogClickListener(this, reasons, content)).show();
                break;
            case DELETE_USER:
                apiController.deleteUserItem(content.getId(), new DeleteContentCallback(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClose() {
        dialogItems = null;
    }
}
