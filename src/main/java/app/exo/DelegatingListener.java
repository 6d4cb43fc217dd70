/*
 * Wraps one target for three unrelated callbacks. The codec score provider treats it as a Format.
 * The map marker listener treats it as a ChannelMapFragment. The listener-set event hands it to a
 * player listener as DeviceInfo. Each method casts the target to its own type, so only the method
 * that matches the stored object can run.
 */
package app.exo;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.map.ActivityRef;

import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;

public final class DelegatingListener implements ListenerSet.Event, MediaCodecUtil.ScoreProvider, GoogleMap.OnMarkerClickListener {
    public final Object target;

    @Override
    public final int getScore(Object codecInfo) {
        // The score stays -1 when the support query throws. An unknown result therefore ranks
        // below a plain lack of support (0) and below support (1).
        int n = -1;
        Format format = (Format)this.target;
        MediaCodecInfo mediaCodecInfo = (MediaCodecInfo)codecInfo;
        try {
            n = mediaCodecInfo.isFormatSupported(format) ? 1 : 0;
            return n;
        }
        catch (MediaCodecUtil.DecoderQueryException decoderQueryException) {
            return n;
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        ChannelMapFragment fragment = (ChannelMapFragment)this.target;
        // The flag is set before the lookup, so it is raised even for markers that belong to no
        // channel.
        fragment.markerClicked = true;
        if (fragment.markers.containsValue(marker)) {
            // The markers map is keyed by channel id, so the key is found by scanning entries; the
            // first match opens that channel and ends the scan.
            for (Object key : fragment.markers.keySet()) {
                if (!marker.equals(fragment.markers.get(key))) continue;
                ((ChannelMapActivity)((ActivityRef)fragment.listener).activity).showChannel((String)key, false);
                return false;
            }
        }
        // Both paths return false, so the map still runs its default marker-click handling.
        return false;
    }

    public DelegatingListener(Object object) {
        this.target = object;
    }

    @Override
    public final void invoke(Object listener) {
        ((Player.Listener)listener).onDeviceInfoChanged((DeviceInfo)this.target);
    }
}
