package app.listeners2;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;

/**
 * Turns on editing mode for the media adapter when an item is long-pressed.
 */
public final class MediaLongClickListener implements View.OnLongClickListener {

    private final NewContentMediaAdapter adapter;
    private final NewContentMediaHolder holder;

    public MediaLongClickListener(
            NewContentMediaAdapter adapter,
            NewContentMediaHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(final View view) {
        // With 3 items, the holder at position 3 is the slot past the last item.
        int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        // a long press on any position other than the one equal to the item count switches to editing mode
        if (absoluteAdapterPosition != adapter.items.size()) {
            // Returning false leaves the long press unconsumed. At the item-count position, true
            // consumes it without any change.
            adapter.setEditing(true);
            return false;
        }
        return true;
    }
}
