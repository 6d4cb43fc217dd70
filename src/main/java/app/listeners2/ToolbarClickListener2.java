/*
 * Carries out one of nine toolbar and form actions for a click, selected by kind and applied to a
 * single untyped target that each branch casts. Several branches just forward the click to another
 * view or close a screen or dialog. The larger ones share content through a chooser, send or
 * update a comment and record analytics, or open premium profile editing. Any kind above 7 starts
 * a search on the toolbar.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.comments.CommentUpdateResponse;

import it.qualebex.core.analytics.receiver.ChooserBroadcastReceiver;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.PremiumProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

public final class ToolbarClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewDiscussionAdapter.NewDiscussionFormListener newDiscussionFormListener = (NewDiscussionAdapter.NewDiscussionFormListener) this.target;
                // The clicked view's tag must hold the NewContent.ContentType to select.
                newDiscussionFormListener.onItemSelected((NewContent.ContentType) v.getTag());
                return;
            // Triggers the form holder's action button as if it had been tapped.
            case 1:
                ((NewProductAdapter.ContentFormHolder) this.target).actionButton.callOnClick();
                return;
            case 2:

                ContactUserActivity contactUserActivity = (ContactUserActivity) this.target;
                contactUserActivity.finish();
                return;
            case 3:

                AlertDialog alertDialog = (AlertDialog) this.target;
                alertDialog.dismiss();
                return;
            case 4:

                ToolbarViewController toolbarViewController = (ToolbarViewController) this.target;
                // Without a share URL the button does nothing. The chooser title is shown exactly
                // as written; the app picked in it is told to ChooserBroadcastReceiver, with the
                // content's id and its site.
                if (toolbarViewController.shareUrl != null) {
                    Intent intent = new Intent();
                    // A plain-text SEND intent carries the share url as its text.
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", toolbarViewController.shareUrl);
                    intent.setType("text/plain");
                    Uri page = Uri.parse(toolbarViewController.shareUrl);
                    Intent chosen = new Intent(toolbarViewController.activity, ChooserBroadcastReceiver.class)
                            .putExtra("ITEM_ID", toolbarViewController.contentId)
                            .putExtra("ITEM_BASE_URL", page.getScheme() + "://" + page.getHost());
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending broadcast and
                    // overwrites its extras with the latest content, while FLAG_MUTABLE lets the
                    // system add the chosen app to it.
                    PendingIntent receiver = PendingIntent.getBroadcast(toolbarViewController.activity, 0, chosen,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    toolbarViewController.activity.startActivity(Intent.createChooser(intent, "Condividi con", receiver.getIntentSender()));
                    return;
                }
                return;
            case 5:

                ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = (ScrollContentAndCommentsFragment) this.target;
                // When not editing, the input text is sent as a new comment; when editing, the
                // stored comment is updated with the new text instead.
                if (!scrollContentAndCommentsFragment.isEditing) {
                    scrollContentAndCommentsFragment.sendComment(scrollContentAndCommentsFragment.commentInput.getText().toString());
                } else {
                    Comment comment = scrollContentAndCommentsFragment.editingComment;
                    String text = scrollContentAndCommentsFragment.commentInput.getText().toString();
                    int position = scrollContentAndCommentsFragment.editingPosition;
                    ContentActivity contentActivity = scrollContentAndCommentsFragment.contentActivity;
                    // The update and its progress indicator only run while the fragment has a
                    // content activity; otherwise the edit click sends nothing.
                    if (contentActivity != null) {
                        contentActivity.showProgress(true);
                        // CommentUpdateResponse receives the fragment, the original comment, the
                        // new text and its list position, so it holds what it needs when the
                        // update result arrives.
                        scrollContentAndCommentsFragment.commentsCtrl.update(comment.getId(), scrollContentAndCommentsFragment.contentId, comment, text, new CommentUpdateResponse(scrollContentAndCommentsFragment, comment, text, position));
                    }
                }
                // Analytics are recorded after either path, whether or not a comment was actually
                // sent, and only while the fragment has a context.
                if (scrollContentAndCommentsFragment.getContext() != null) {
                    // Non-community content logs one event whose label says whether the screen was
                    // opened from the feed.
                    if (!scrollContentAndCommentsFragment.isCommunity) {
                        ((MainAppLauncher) scrollContentAndCommentsFragment.getContext().getApplicationContext()).getAnalytics().trackEvent(2, 11, scrollContentAndCommentsFragment.fromFeed ? "from_feed" : "from_general");
                        return;
                    }

                    QualeBexWebAnalytics analytics = ((MainAppLauncher) scrollContentAndCommentsFragment.getContext().getApplicationContext()).getAnalytics();
                    ContentDetails.Model model = scrollContentAndCommentsFragment.contentModel;
                    String label;
                    // Community content logs its own event with a label per content model; any
                    // other model falls back to "total_comments".
                    switch (model) {
                        case COMMUNITY_DISCUSSION:
                            label = "discussions_total_comments";
                            break;
                        case COMMUNITY_REPORTS:
                            label = "reports_total_comments";
                            break;
                        case COMMUNITY_PRODUCT:
                            label = "ads_and_deals_total_comments";
                            break;
                        case COMMUNITY_EVENT:
                            label = "events_total_comments";
                            break;
                        default:
                            label = "total_comments";
                            break;
                    }
                    analytics.trackEvent(5, 15, label);
                    return;
                }
                return;
            // Re-dispatches the click to the feed fragment's action view.
            case 6:
                ((FeedFragment) this.target).actionView.callOnClick();
                return;
            case 7:

                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // With a context present, the screen view is recorded before the premium profile
                // editor opens with the current product id.
                if (settingsFragment.getContext() != null) {
                    ((MainAppLauncher) settingsFragment.getContext().getApplicationContext()).getAnalytics().trackScreen("Content Manager");
                    String productId = settingsFragment.premiumUserCtrl.getProductId();
                    PremiumProfileActivity.editPremiumProfile(settingsFragment.getContext(), productId);
                    return;
                }
                return;
            default:
                ((CNToolbar) this.target).startSearch();
                return;
        }
    }

    public ToolbarClickListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
