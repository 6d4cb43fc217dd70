/*
 * Captures a device volume change, the level and the mute flag, with its event time and forwards
 * it to each AnalyticsListener when the ListenerSet invokes it.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DeviceVolumeEvent implements ListenerSet.Event {

    public final AnalyticsListener.EventTime eventTime;
    public final int volume;
    public final boolean muted;

    public DeviceVolumeEvent(AnalyticsListener.EventTime eventTime, int volume, boolean muted) {
        this.eventTime = eventTime;
        this.volume = volume;
        this.muted = muted;
    }

    /**
     * The cast assumes every listener in the set is an AnalyticsListener.
     */
    @Override
    public void invoke(Object t) {
        ((AnalyticsListener) t).onDeviceVolumeChanged(eventTime, volume, muted);
    }

}
