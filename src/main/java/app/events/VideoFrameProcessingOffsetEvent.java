/*
 * Delivers a video frame processing offset in microseconds, and the count of frames it covers, to
 * each AnalyticsListener through onVideoFrameProcessingOffset when the ListenerSet invokes it.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class VideoFrameProcessingOffsetEvent implements ListenerSet.Event {

    public final AnalyticsListener.EventTime eventTime;
    public final long offsetUs;
    public final int processedFrames;

    public VideoFrameProcessingOffsetEvent(AnalyticsListener.EventTime eventTime, long offsetUs, int processedFrames) {
        this.eventTime = eventTime;
        this.offsetUs = offsetUs;
        this.processedFrames = processedFrames;
    }

    /**
     * The listener set must contain only AnalyticsListener objects, or the cast fails.
     */
    @Override
    public void invoke(Object t) {
        ((AnalyticsListener) t).onVideoFrameProcessingOffset(eventTime, offsetUs, processedFrames);
    }

}
