/*
 * DrmSessionManagerProvider that ignores the media item and returns the one DrmSessionManager
 * given at construction, so every item shares it.
 */
package player.download;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class FixedDrmSessionProvider implements DrmSessionManagerProvider {

    public final DrmSessionManager drmSessionManager;

    public FixedDrmSessionProvider(DrmSessionManager drmSessionManager) {

        this.drmSessionManager = drmSessionManager;
    }

    @Override
    public final DrmSessionManager get(MediaItem mediaItem) {

        DrmSessionManager manager = this.drmSessionManager;
        DefaultTrackSelector.Parameters parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT;
        // Every call returns the same stored instance, including null if the provider was built
        // with null.
        return manager;
    }
}
