/*
 * Handles a click in one of five ways, chosen by the case index. Index 0 passes an address to a
 * map bottom sheet's listener, and 1 dismisses a dialog and confirms. Index 2 follows or unfollows
 * a tag, or sends a logged-out user to sign in. Index 3 reports a feed's type from a feed bottom
 * sheet, and any other index marks a notification read and opens the content it points to. Target
 * and payload are untyped, so the index the caller picks must match their runtime types.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.location.Address;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataHolder.BottomSheetMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class FeedClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    // Selects which click action this listener performs
    public final int caseIndex;

    public FeedClickListener(Object obj, Object obj2, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                BottomSheetMapHolder mapHolder = (BottomSheetMapHolder) this.target;
                Address address = (Address) this.payload;
                mapHolder.listener.onItemClick(address);
                return;
            case 1:
                AlertDialog alertDialog = (AlertDialog) this.target;
                DialogActivity.DialogEventListener dialogEventListener = (DialogActivity.DialogEventListener) this.payload;
                // The dialog is dismissed before the callback runs, and also when no callback was
                // given.
                alertDialog.dismiss();
                if (dialogEventListener != null) {
                    dialogEventListener.onConfirm();
                    return;
                }
                return;
            case 2:
                TagsAdapter.TagsHolder tagsHolder = (TagsAdapter.TagsHolder) this.target;
                FeedModel feedModel = (FeedModel) this.payload;
                // A logged-out user is sent to sign in, and the tag state stays unchanged.
                if (!tagsHolder.loggedIn) {
                    SignActivity.openSign(tagsHolder.itemView.getContext(), false, false);
                    return;
                } else if (tagsHolder.actionView.getVisibility() == View.VISIBLE) {
                    // updateExpanded receives the pre-toggle value. expanded flips even with no
                    // listener, while the model's subscribe flag is inverted only after a listener
                    // has been told to follow.
                    tagsHolder.updateExpanded(tagsHolder.expanded);
                    TagsAdapter.OnTagClickListener onTagClickListener = tagsHolder.listener;
                    if (onTagClickListener != null) {
                        onTagClickListener.onFollow(feedModel);
                        feedModel.setIsSubscribe(!feedModel.isSubscribe());
                    }
                    tagsHolder.expanded = !tagsHolder.expanded;
                    return;
                } else {
                    return;
                }
            case 3:
                BottomSheetFeedHolder feedHolder = (BottomSheetFeedHolder) this.target;
                Feed feed = (Feed) this.payload;
                BottomSheetFeedAdapter.OnDialogClickListener onDialogClickListener = feedHolder.listener;
                if (onDialogClickListener != null) {
                    // Only the feed type reaches the listener, not the whole feed.
                    onDialogClickListener.onItemClick(feed.getFeedType());
                    return;
                }
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;
                View contextView = (View) this.payload;
                Notification notification = notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition());
                // The notification is marked read and its row is refreshed before the content
                // screen starts. Both steps use the holder's current binding position.
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // The R.string.like resource id is passed to the content screen together with the
                // notification's title, content id, destination comment id and link.
                ContentNotificationActivity.start(contextView.getContext(), notification.getTitle(), notification.getContentId(), notification.getDestinationCommentId(), R.string.like, notification.getLink());
                return;
        }
    }
}
