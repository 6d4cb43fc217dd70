/*
 * Reports either a DRM session release (kind 0) or a processed seek (any other kind) to each
 * AnalyticsListener, with the event time as the only data.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class SessionEvent implements ListenerSet.Event {

    /**
     * Every value other than 0 selects the seek-processed callback.
     */
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;

    @Override
    public void invoke(Object t) {
        switch(this.kind) {
            case 0: {
                AnalyticsListener listener = (AnalyticsListener) t;
                AnalyticsListener.EventTime eventTime = this.eventTime;
                listener.onDrmSessionReleased(eventTime);
                break;
            }
            default: {

                ((AnalyticsListener) t).onSeekProcessed(eventTime);

            }
        }
    }

    public SessionEvent(AnalyticsListener.EventTime eventTime, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
    }

}
