package app.exo;

import android.location.Location;
import android.view.Display;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;

public final class DelegatingCallback implements ListenerSet.Event, VideoFrameReleaseHelper.DisplayHelper.Listener, SwipeRefreshLayout.OnRefreshListener, OnSuccessListener {
    public final Object target;

    @Override
    public final void invoke(Object listener) {
        ExoPlayerImpl.ComponentListener componentListener = (ExoPlayerImpl.ComponentListener)this.target;
        ((Player.Listener)listener).onMediaMetadataChanged(componentListener.this$0.mediaMetadata);
    }

    public DelegatingCallback(Object object) {
        this.target = object;
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper videoFrameReleaseHelper = (VideoFrameReleaseHelper)this.target;
        if (display != null) {
            // For example, 60 Hz gives 1e9/60 = 16,666,666 ns per vsync, and 80% of that is an
            // offset of 13,333,332 ns.
            long l = (long)(1.0E9 / (double)display.getRefreshRate());
            videoFrameReleaseHelper.vsyncDurationNs = l;
            videoFrameReleaseHelper.vsyncOffsetNs = l * 80L / 100L;
            return;
        }
        Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        // This value marks both the duration and the offset as unknown when no display is
        // available.
        videoFrameReleaseHelper.vsyncDurationNs = -9223372036854775807L;
        videoFrameReleaseHelper.vsyncOffsetNs = -9223372036854775807L;
    }

    /**
     * Value 8 is View.GONE. The view is hidden before the channels are reloaded.
     */
    @Override
    public final void onRefresh() {
        ((ChannelsFragment)this.target).swipeRefresh.setVisibility(8);
        ((ChannelsFragment)this.target).loadChannels();
    }

    @Override
    public final void onSuccess(Object result) {
        ChannelMapFragment fragment = (ChannelMapFragment)this.target;
        Location location = (Location)result;
        if (location != null) {
            fragment.currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
            return;
        }
        // No known location: fall back to the default position.
        LatLng defaultLatLng = fragment.defaultPosition;
        // A new LatLng is built, so currentLatLng does not share the instance held in
        // defaultLatLng.
        fragment.currentPosition = new LatLng(defaultLatLng.latitude, defaultLatLng.longitude);
    }
}
