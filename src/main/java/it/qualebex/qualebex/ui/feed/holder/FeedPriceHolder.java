/*
 * Shows the price of an offer and an action naming its seller, for PriceItem rows of a scroll
 * presenter. An empty price shows the upload_free string; the price view and the action each get
 * their own click listener, the action's carrying the item.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import app.events2.ViewActionClickListener;
import app.listeners3.SearchDialogClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;

/**
 * The price of a person's offer (a community product's, in the content's reader), with the action
 * that writes to the seller about it.
 */
public class FeedPriceHolder extends ItemHolder {

    /**
     * The view type id is taken from ItemHolder.newType once, when the class is initialised, and
     * stays the same for the process.
     */
    public static final int FEED_PRICE_TYPE = newType();

    /**
     * An offer (the object) at a price, by its seller.
     */
    public static class PriceItem extends ScrollPresenter.ScrollItem {

        /**
         * Id of the offered object; price is shown as is, and user is the seller.
         */
        public final String objectId;
        public final String price;
        public final User user;

        public PriceItem(String objectId, String price, User user) {
            this.objectId = objectId;
            this.price = price;
            this.user = user;
        }

        public String getObjectId() {
            return objectId;
        }

        public User getUser() {
            return user;
        }
    }

    public final TextView priceView;
    public final TextView actionView;

    public FeedPriceHolder(ViewGroup parent) {
        super(parent, R.layout.item_feed_price);
        priceView = itemView.findViewById(R.id.price_value);
        actionView = itemView.findViewById(R.id.price_action);
    }

    public void bind(PriceItem item) {
        // price must be non-null: "" shows the upload_free string, while "10 €" is shown
        // unchanged.
        priceView.setText(item.price.isEmpty() ? itemView.getContext().getString(R.string.upload_free) : item.price);
        // The seller's name fills the argument of the contact_user_title format string.
        actionView.setText(itemView.getContext().getString(R.string.contact_user_title, item.getUser().getName()));
        actionView.setOnClickListener(new SearchDialogClickListener(this, item, 3));
        priceView.setOnClickListener(new ViewActionClickListener(this, 7));
    }
}
