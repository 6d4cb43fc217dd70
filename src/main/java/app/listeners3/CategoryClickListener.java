/*
 * Handles a click in one of three ways, chosen by the case index. Index 0 toggles an onboarding
 * category card and reports its dislike. Index 1 toggles whether a user is ignored in an edit
 * list, and any other index starts or restores a premium subscription. The toggling cases first
 * read the holder's current boolean to pick the new look or the value to report, and only then
 * flip it.
 */
package app.listeners3;

import android.view.View;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataHolder.CategoryHolder;
import it.qualebex.qualebex.dataModels.PremiumProduct;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.listener.PaySubscriptionEventListener;
import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class CategoryClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    // Selects which click action this listener performs
    public final int caseIndex;

    public CategoryClickListener(Object obj, Object obj2, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                CategoryHolder categoryHolder = (CategoryHolder) this.target;
                Dislike dislike = (Dislike) this.payload;
                // The background and text colour are chosen from selected before it flips. For
                // example, a card with selected false gets the plain card background and the
                // selected text colour, and selected then becomes true.
                categoryHolder.container.setBackground(ContextCompat.getDrawable(categoryHolder.itemView.getContext(), categoryHolder.selected ? R.drawable.card_category_inverted : R.drawable.card_category));
                categoryHolder.title.setTextColor(ContextCompat.getColor(categoryHolder.itemView.getContext(), categoryHolder.selected ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
                AnimUtils.bounce(categoryHolder.itemView);
                // The listener gets the dislike before selected is flipped, so during this call
                // the holder still shows the old state.
                categoryHolder.listener.onCategoryClick(dislike);
                categoryHolder.selected = !categoryHolder.selected;
                return;
            case 1:
                EditDislikeHolder editDislikeHolder = (EditDislikeHolder) this.target;
                User user = (User) this.payload;
                // While the action view is not visible, the click changes nothing.
                if (editDislikeHolder.actionView.getVisibility() == View.VISIBLE) {
                    // updateIgnored receives the state from before the toggle, while the listener
                    // receives the new state. With ignored false, updateIgnored(false) runs, then
                    // onUserIgnore(user, true), and ignored becomes true.
                    editDislikeHolder.updateIgnored(editDislikeHolder.ignored);
                    EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editDislikeHolder.listener;
                    if (onFollowClickListener != null) {
                        onFollowClickListener.onUserIgnore(user, !editDislikeHolder.ignored);
                    }
                    // The flag flips even when no listener is set.
                    editDislikeHolder.ignored = !editDislikeHolder.ignored;
                    return;
                }
                return;
            default:
                PayBillingFragment payBillingFragment = (PayBillingFragment) this.target;
                PremiumProduct premiumProduct = (PremiumProduct) this.payload;
                PaySubscriptionEventListener paySubscriptionEventListener = payBillingFragment.listener;
                // With no listener the click does nothing. Otherwise subscribed decides between
                // subscribing to the product and showing the restore dialog.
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
        }
    }
}
