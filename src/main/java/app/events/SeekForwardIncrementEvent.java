/*
 * Forwards a changed seek-forward increment, in milliseconds, together with its event time to each
 * AnalyticsListener when the ListenerSet invokes it.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class SeekForwardIncrementEvent implements ListenerSet.Event {

    public final AnalyticsListener.EventTime eventTime;
    public final long incrementMs;

    public SeekForwardIncrementEvent(AnalyticsListener.EventTime eventTime, long incrementMs) {
        this.eventTime = eventTime;
        this.incrementMs = incrementMs;
    }

    /**
     * Assumes each listener is an AnalyticsListener; any other type fails the cast.
     */
    @Override
    public void invoke(Object t) {
        ((AnalyticsListener) t).onSeekForwardIncrementChanged(eventTime, incrementMs);
    }

}
