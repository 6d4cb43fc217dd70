/*
 * Forwards a click on an event info row to its holder, passing the item's type and the event.
 */
package app.comments;

import android.view.View;

import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;

public final class EventInfoClickListener implements View.OnClickListener {
    public final EventInfoHolder holder;
    public final EventInfo eventInfo;
    public final EventInfoHolder.EventInfoItem item;

    /***
     *
     * @param holder holder che gestisce il click
     * @param item item dell'adapter
     * @param info evento ricevuto
     */
    public EventInfoClickListener(EventInfoHolder holder, EventInfoHolder.EventInfoItem item, EventInfo info)
    {
        this.holder = holder;
        this.item = item;
        this.eventInfo = info;
    }

    @Override
    public final void onClick(View v) {
        // The type is read from item at click time, so it reflects the item's state then, not at
        // construction.
        holder.onEventInfoClick(item.type, eventInfo);
    }
}
