/*
 * Runnable whose action is chosen by an int kind given at construction. A target and an argument
 * are stored as Object and cast for that kind, so a mismatched pair makes run throw
 * ClassCastException. Kind 0 reports a prepared download helper to its callback, and kind 1 turns
 * a frame-processing failure into a transformer error. Kind 2 starts a tag discussion search, and
 * any other value posts a map location task.
 */
package player.download;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.transformer.FrameProcessingException;
import com.google.android.exoplayer2.transformer.TransformationException;
import com.google.android.exoplayer2.transformer.Transformer;
import com.google.android.gms.maps.model.LatLng;

import app.listeners.DiscussionResponseListener;
import app.map.MapLocationRunnable;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.map.MapActivity;

import java.util.Objects;

public final class DelegatingRunnable implements Runnable {

    public final Object argument;
    public final int kind;
    public final Object target;

    public DelegatingRunnable(Object obj, Object obj2, int i) {

        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                DownloadHelper downloadHelper = (DownloadHelper) this.target;
                DownloadHelper.Callback callback = (DownloadHelper.Callback) this.argument;
                DefaultTrackSelector.Parameters parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT;
                Objects.requireNonNull(downloadHelper);
                callback.onPrepared(downloadHelper);
                return;
            case 1:
                Transformer.b transformerListener = (Transformer.b) this.target;
                FrameProcessingException frameProcessingException = (FrameProcessingException) this.argument;
                Objects.requireNonNull(transformerListener);
                // Wraps the failure with error code 5002 and keeps the frame exception as the
                // cause, so the listener receives one transformation error.
                transformerListener.a(new TransformationException("FrameProcessorChain error", frameProcessingException, 5002));
                return;
            case 2:
                NewDiscussionUploadFragment newDiscussionUploadFragment = (NewDiscussionUploadFragment) this.target;
                // Searches with an empty first argument and the stored string as the second,
                // limited to the TAG feed type; results go to a listener bound to the fragment.
                newDiscussionUploadFragment.discussionService.subscriptionDiscussionSearch("", (String) this.argument, FeedModel.getFeedType(FeedModel.FeedType.TAG), new DiscussionResponseListener(newDiscussionUploadFragment));
                return;
            default:
                MapActivity mapActivity = (MapActivity) this.target;
                // Posting defers the location work to the handler's looper thread instead of
                // running it inline; the inner runnable gets kind 1.
                mapActivity.handler.post(new MapLocationRunnable(mapActivity, (LatLng) this.argument, 1));
                return;
        }
    }
}
