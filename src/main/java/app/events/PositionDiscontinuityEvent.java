/*
 * Replays a position discontinuity to each AnalyticsListener, carrying the event time, the int
 * passed as the reason argument, and the old and new positions.
 */
package app.events;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PositionDiscontinuityEvent implements ListenerSet.Event {

    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;
    public final Player.PositionInfo oldPosition;
    public final Player.PositionInfo newPosition;

    public PositionDiscontinuityEvent(AnalyticsListener.EventTime eventTime, int windowIndex, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public void invoke(Object t) {
        AnalyticsListener listener = (AnalyticsListener) t;
        listener.onPositionDiscontinuity(eventTime, windowIndex);
        // Both overloads are called, the two-argument one first, so listeners that implement
        // either one receive the event; the same int reaches both as the reason.
        listener.onPositionDiscontinuity(eventTime, oldPosition, newPosition, windowIndex);
    }

}
