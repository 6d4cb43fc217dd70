package it.qualebex.qualebex.ui.filtered.events;

import android.content.Context;

import it.qualebex.qualebex.ui.filtered.FilteredActivity;

/**
 * The events of a range of days ("today", "week", "month" or "all"): FilteredActivity's events,
 * opened with the range.
 */
public class EventsActivity {

    public static void open(Context context, String range) {
        FilteredActivity.start(context, FilteredActivity.EVENTS, range);
    }
}
