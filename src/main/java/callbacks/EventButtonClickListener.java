/*
 * A click on an event's where row hands the bound item's location and the event's info to the
 * holder's openDirections.
 */
package callbacks;

import android.view.View;

import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

/**
 * The event's where row: opens directions to the bound item's place.
 */
public final class EventButtonClickListener implements View.OnClickListener {

    public final FeedEventHolder holder;
    public final FeedEventHolder.FeedEventItem item;
    public final EventInfo eventInfo;

    public EventButtonClickListener(FeedEventHolder holder, FeedEventHolder.FeedEventItem item, EventInfo eventInfo) {
        this.holder = holder;
        this.item = item;
        this.eventInfo = eventInfo;
    }

    @Override
    public void onClick(View view) {
        // This uses the item and event captured when the listener was made, not whatever the
        // holder is bound to at click time.
        holder.openDirections(item.location, eventInfo);
    }
}
