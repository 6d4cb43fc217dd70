/*
 * Carries an audio playback position and its event time so an ExoPlayer ListenerSet can replay it
 * to each AnalyticsListener through onAudioPositionAdvancing.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AudioPositionEvent implements ListenerSet.Event {

    public final AnalyticsListener.EventTime eventTime;
    public final long positionMs;

    public AudioPositionEvent(AnalyticsListener.EventTime eventTime, long positionMs) {
        this.eventTime = eventTime;
        this.positionMs = positionMs;
    }

    /**
     * Each registered listener must be an AnalyticsListener, or the cast fails.
     */
    @Override
    public void invoke(Object t) {
        ((AnalyticsListener) t).onAudioPositionAdvancing(eventTime, positionMs);
    }

}
