/*
 * Shows one line of an event's details in a text view. The line's text comes from
 * EventInfoItem.getText, which formats the when, where, website or price fields by the item's
 * type. Website lines get an EventGalleryClickListener, and other lines get an
 * EventInfoClickListener. onEventInfoClick turns a tap on the place into a directions request and
 * ignores the other types.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import app.comments.EventInfoClickListener;
import app.listeners3.EventGalleryClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.EventInfo;

/**
 * One line of an event's details (when, where, website, price); a tap on the place asks the maps
 * for directions, a tap on the website opens it.
 */
public class EventInfoHolder extends ItemHolder {

    public static final int EVENT_INFO_TYPE = newType();

    public interface LinkListener {
        void openLink(String url);
    }

    /**
     * A line of the event's details; type is one of the TYPE_ constants.
     */
    public static class EventInfoItem extends ScrollPresenter.ScrollItem {
        public static final int TYPE_WHEN = 0;
        public static final int TYPE_WHERE = 1;
        public static final int TYPE_WEBSITE = 2;
        public static final int TYPE_PRICE = 3;

        public final int type;
        public final EventInfo info;

        public EventInfoItem(int type, EventInfo info) {
            this.type = type;
            this.info = info;
        }

        public String getText() {
            switch (type) {
                case TYPE_WHEN:
                    // An end date that is missing, empty or equal to the start gives "A H"; a
                    // distinct end gives "A - B H", where A and B are the dates and H the hours.
                    return info.getDateTo() == null || info.getDateTo().isEmpty() || info.getDateTo().equals(info.getDateFrom())
                            ? info.getDateFrom() + " " + info.getHours() : info.getDateFrom() + " - " + info.getDateTo() + " " + info.getHours();
                case TYPE_WHERE:
                    // Without a street only the location is shown; with one, "location, street".
                    return info.getStreet() == null || info.getStreet().isEmpty() ? info.getLocation() : info.getLocation() + ", " + info.getStreet();
                case TYPE_WEBSITE:
                    return info.getWebSite();
                default:
                    // Covers TYPE_PRICE and any unknown type; a null price becomes "" so bind can
                    // show the free label instead.
                    return info.getPrice() == null ? "" : info.getPrice();
            }
        }
    }

    public final LinkListener linkListener;
    public final TextView textView;

    public EventInfoHolder(ViewGroup parent, LinkListener linkListener) {
        super(parent, R.layout.item_scroll_text);
        this.linkListener = linkListener;
        textView = itemView.findViewById(R.id.scroll_text);
    }

    public void bind(EventInfoItem item) {
        // With no price the entry is free, worded as the events list's badge
        textView.setText(item.type == EventInfoItem.TYPE_PRICE && item.getText().trim().isEmpty()
                ? itemView.getContext().getString(R.string.upload_free) : item.getText().trim());
        // The listener is replaced on each bind, so a reused row acts on its new item.
        itemView.setOnClickListener(item.type == EventInfoItem.TYPE_WEBSITE
                ? new EventGalleryClickListener(this, item.info, 1) : new EventInfoClickListener(this, item, item.info));
    }

    public void onEventInfoClick(int type, EventInfo info) {
        if (type == EventInfoItem.TYPE_WHERE) {
            // A throwaway item reuses getText so the place is formatted exactly as it is shown.
            // Uri.encode escapes the commas and spaces before the text goes into the query.
            Uri directions = Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(new EventInfoItem(type, info).getText()));
            itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, directions));
        }
    }
}
