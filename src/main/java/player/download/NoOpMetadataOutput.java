/*
 * MetadataOutput that discards every metadata event; it holds no state, so the one shared INSTANCE
 * serves every caller.
 */
package player.download;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class NoOpMetadataOutput implements MetadataOutput {

    public static final NoOpMetadataOutput INSTANCE = new NoOpMetadataOutput();

    @Override
    public final void onMetadata(Metadata metadata) {

        DefaultTrackSelector.Parameters parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT;
    }
}
