/*
 * Holds the new maximum seek-to-previous position and its event time, and delivers them to each
 * AnalyticsListener through onMaxSeekToPreviousPositionChanged when the ListenerSet calls invoke.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class MaxSeekToPreviousPositionEvent implements ListenerSet.Event {

    public final AnalyticsListener.EventTime eventTime;
    /**
     * Position in milliseconds, passed through unchanged.
     */
    public final long positionMs;

    public MaxSeekToPreviousPositionEvent(AnalyticsListener.EventTime eventTime, long positionMs) {
        this.eventTime = eventTime;
        this.positionMs = positionMs;
    }

    @Override
    public void invoke(Object t) {
        ((AnalyticsListener) t).onMaxSeekToPreviousPositionChanged(eventTime, positionMs);
    }

}
