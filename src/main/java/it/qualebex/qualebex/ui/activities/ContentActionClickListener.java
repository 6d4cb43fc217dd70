/*
 * Click handler that picks one of five behaviours from the integer action fixed at construction.
 * Each branch casts the untyped target and extra to the types it needs, so a caller must pair an
 * action code with matching objects or the cast throws ClassCastException. The behaviours open a
 * user's full-size portrait, show a feed author's profile, copy a zone choice from a dialog into
 * an upload form, toggle a like, or open the profile of a notification's sender.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class ContentActionClickListener implements View.OnClickListener {

    public final Object target;
    public final Object extra;
    public final int action;

    public ContentActionClickListener(Object target, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        // Codes 0 to 3 have their own branch; any other code falls to the default, which expects a
        // NotificationsHolder and a View.
        switch (action) {
            case 0: {
                PublicProfileActivity activity = (PublicProfileActivity) target;
                // String.replace swaps every occurrence of avatar_, so a URL ending in
                // avatar_7.jpg becomes portrait_7.jpg; a URL without that marker is opened
                // unchanged.
                CommentAuthor author = (CommentAuthor) extra;
                // Open the full-size portrait instead of the avatar thumbnail
                GalleryActivity.start(new ContentImage(author.getPictureUrl().replace("avatar_", "portrait_")),
                        activity.getContext());
                break;
            }
            case 1: {
                FeedModel model = (FeedModel) extra;
                ((FeedHolder)target).listener.onShowProfile(model.getSourceUserId());
                break;
            }
            case 2: {
                NewProductUploadFragment fragment = (NewProductUploadFragment) target;
                Dialog dialog = (AlertDialog) extra;
                // The dialog is dismissed before the form update, so it closes even if the update
                // below fails.
                dialog.dismiss();
                try {
                    RecyclerView recycler = fragment.recyclerView;
                    // The label row is found by its POP_UP view tag; if no holder is found,
                    // nothing is updated, and any exception in this block, such as a failed cast,
                    // is caught and ignored.
                    NewProductAdapter.ContentLabelHolder holder = (NewProductAdapter.ContentLabelHolder) recycler.findContainingViewHolder(recycler.findViewWithTag(NewContent.ContentType.POP_UP));
                    if (holder != null) {
                        // Only zones 0 and 1 map to a label; any other value leaves the field text
                        // as it was, but the confirm button is still re-checked.
                        int selected = fragment.selectedZone.get();
                        if (selected == 0) {
                            holder.setFormEdit(fragment.getString(R.string.upload_edit_zone_1));
                        } else if (selected == 1) {
                            holder.setFormEdit(fragment.getString(R.string.upload_edit_zone_2));
                        }
                        fragment.checkEnableConfirmBtn();
                    }
                } catch (Exception e) {}
                break;
            }
            case 3: {
                LikeViewCtrl likeCtrl = (LikeViewCtrl) target;
                LikesViewCtrl likesCtrl = (LikesViewCtrl) extra;
                // With no like status loaded yet, the click does nothing.
                LikeStatus likeStatus = likeCtrl.likeStatus;
                if (likeStatus != null) {
                    // likeRequested records the opposite of the current state, so a liked item
                    // (haveLike true) requests false, an unlike, before the toggle call is made.
                    likeCtrl.likeRequested = !likeStatus.haveLike();
                    likesCtrl.toggle(likeCtrl.likeStatus, new listeners.LikeToggleListener(likeCtrl));
                }
                break;
            }
            default: {
                NotificationsAdapter.NotificationsHolder holder = (NotificationsAdapter.NotificationsHolder) target;
                View view = (View) extra;
                // The holder's current adapter position indexes the adapter's items, and the
                // element is cast to Notification to read the sender's user id.
                PublicProfileActivity.startActivity(view.getContext(),
                        ((Notification) holder.adapter.items.get(holder.getBindingAdapterPosition())).getSourceUserId());
                break;
            }
        }
    }
}
