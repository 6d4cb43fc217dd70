/*
 * Handles a click in one of seven ways, chosen by the case index. Index 0 passes a search string,
 * 1 dismisses a dialog, and 2 toggles ignoring a user. Index 3 opens a contact screen for a price
 * item's user, 4 subscribes or restores premium, and 5 opens a channel in a block fragment. Any
 * other index opens a notification sender's profile. The caller must pair the index with a target
 * and payload of the right types, because a wrong type shows up as a ClassCastException on click.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.BottomSheetSearchHolder;
import it.qualebex.qualebex.dataModels.PremiumProduct;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.listener.PaySubscriptionEventListener;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class SearchDialogClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    // Selects which click action this listener performs
    public final int caseIndex;

    public SearchDialogClickListener(Object obj, Object obj2, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                BottomSheetSearchHolder searchHolder = (BottomSheetSearchHolder) this.target;
                // The payload string is passed on unchanged as the selected item.
                searchHolder.listener.onItemClick((String) this.payload);
                return;
            case 1:
                AlertDialog alertDialog = (AlertDialog) this.target;
                DialogActivity.DialogEventListener dialogEventListener = (DialogActivity.DialogEventListener) this.payload;
                // The dialog closes first, and onDismiss runs only when a callback was supplied.
                // In FeedClickListener the same index calls onConfirm instead.
                alertDialog.dismiss();
                if (dialogEventListener != null) {
                    dialogEventListener.onDismiss();
                    return;
                }
                return;
            case 2:
                EditDislikeHolder editDislikeHolder = (EditDislikeHolder) this.target;
                User user = (User) this.payload;
                // Clicks while the action view is hidden do nothing.
                if (editDislikeHolder.actionView.getVisibility() == View.VISIBLE) {
                    // With ignored false, updateIgnored(false) runs, the listener gets
                    // onUserIgnore(user, true), and ignored becomes true. The flag flips even when
                    // no listener is set.
                    editDislikeHolder.updateIgnored(editDislikeHolder.ignored);
                    EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editDislikeHolder.listener;
                    if (onFollowClickListener != null) {
                        onFollowClickListener.onUserIgnore(user, !editDislikeHolder.ignored);
                    }
                    editDislikeHolder.ignored = !editDislikeHolder.ignored;
                    return;
                }
                return;
            case 3:
                FeedPriceHolder feedPriceHolder = (FeedPriceHolder) this.target;
                FeedPriceHolder.PriceItem priceItem = (FeedPriceHolder.PriceItem) this.payload;
                // The price view only supplies a Context. The user id, user name and object id all
                // come from the price item.
                ContactUserActivity.open(feedPriceHolder.priceView.getContext(), priceItem.getUser().getId(), priceItem.getUser().getName(), priceItem.getObjectId());
                return;
            case 4:
                PayBillingFragment payBillingFragment = (PayBillingFragment) this.target;
                PremiumProduct premiumProduct = (PremiumProduct) this.payload;
                PaySubscriptionEventListener paySubscriptionEventListener = payBillingFragment.listener;
                // With no listener the click is ignored. Otherwise subscribed decides between
                // subscribing and showing the restore dialog.
                if (paySubscriptionEventListener != null) {
                    if (!payBillingFragment.subscribed) {
                        paySubscriptionEventListener.onPremiumSubscribe(premiumProduct);
                        return;
                    } else {
                        paySubscriptionEventListener.showPremiumRestoreDialog();
                        return;
                    }
                }
                return;
            case 5:
                BlockFragment blockFragment = (BlockFragment) this.target;
                Channel channel = (Channel) this.payload;
                // The channel payload goes straight to the fragment, with no change to its base
                // URL.
                blockFragment.openChannel(channel);
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;
                View contextView = (View) this.payload;
                // The notification is read at the holder's current binding position, and this case
                // does not mark it read.
                PublicProfileActivity.startActivity(contextView.getContext(), notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition()).getSourceUserId());
                return;
        }
    }
}
