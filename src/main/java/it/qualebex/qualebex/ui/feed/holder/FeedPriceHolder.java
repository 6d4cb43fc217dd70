package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.events2.ViewActionClickListener;
import app.listeners3.SearchDialogClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;

/**
 * The price of a person's offer, with the action that writes to the seller about it.
 */
public class FeedPriceHolder extends RecyclerView.ViewHolder {

    /**
     * An offer (the object) at a price, by its seller.
     */
    public static class PriceItem {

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
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_price, parent, false));
        priceView = itemView.findViewById(R.id.price_value);
        actionView = itemView.findViewById(R.id.price_action);
    }

    public void bind(PriceItem item) {
        priceView.setText(item.price);
        actionView.setText(itemView.getContext().getString(R.string.contact_user_title, item.getUser().getName()));
        actionView.setOnClickListener(new SearchDialogClickListener(this, item, 3));
        priceView.setOnClickListener(new ViewActionClickListener(this, 7));
    }
}
