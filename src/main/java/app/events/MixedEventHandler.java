/*
 * Serves three unrelated callers from one object whose data and extra fields change meaning with
 * the role. As a ListenerSet event it forwards playlist metadata (kind 0) or a transformation
 * result (any other kind). As a MultipleCoreRequestsResponse it turns a request array into
 * per-request success flags. As a TrackInfo factory it builds one track entry per format and flags
 * which formats stay within the viewport size limit; each role works only if the constructor
 * received the matching types.
 */
package app.events;

import android.graphics.Point;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.transformer.TransformationResult;
import com.google.android.exoplayer2.transformer.Transformer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;

import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class MixedEventHandler implements ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, MultipleCoreRequests.MultipleCoreRequestsResponse {

    /**
     * Selects the invoke branch: 0 for playlist metadata, any other value for transformation
     * completion.
     */
    public final int kind;
    public final Object data;
    public final Object extra;

    @Override
    public void invoke(Object t) {
        switch (this.kind) {
            case 0: {
                AnalyticsListener listener = (AnalyticsListener) t;
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) data;
                MediaMetadata mediaMetadata = (MediaMetadata) extra;
                listener.onPlaylistMetadataChanged(eventTime, mediaMetadata);
                break;
            }
            default: {
                Transformer.b listenerInvocation = (Transformer.b) data;
                Transformer.Listener listener = (Transformer.Listener) t;
                TransformationResult result = (TransformationResult) extra;
                listener.onTransformationCompleted(listenerInvocation.a, result);
            }
        }
    }

    public MixedEventHandler(Object event, Object eventTime, int kind) {
        this.kind = kind;
        data = event;
        extra = eventTime;
    }

    @Override
    public void onAllFinished(boolean completedAll) {
        final ArrayList<Boolean> results2 = new ArrayList<>();
        // data must be a CtrlRequest array and extra a ParsedResponse. There is one flag per
        // request in array order, true when that request has a non-null result, so results null
        // and A give [false, true]; completedAll is not consulted.
        for (MultipleCoreRequests.CtrlRequest request: (MultipleCoreRequests.CtrlRequest[]) data) {
            results2.add(request.getResult() != null);
        }
        ((CoreController.ParsedResponse) extra).onSuccess(results2);
    }

    @Override
    public List create(int groupIndex, TrackGroup trackGroup, int[] formatSupport) {
        // In this role data holds the selector parameters and extra an int array indexed by group
        // index, which must have an entry for groupIndex.
        final DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) data;
        final int[] res = (int[]) extra;
        int selectionEligibility = DefaultTrackSelector.SELECTION_ELIGIBILITY_NO;
        final int trackScore = res[groupIndex];

        int pixelCountToReach;
        int maxViewportWidth = parameters.viewportWidth;
        int maxViewportHeight = parameters.viewportHeight;
        boolean orientationMayChange = parameters.viewportOrientationMayChange;

        // A viewport side of Integer.MAX_VALUE means there is no viewport limit, so every format
        // ends up within constraints.
        if (maxViewportWidth != Integer.MAX_VALUE && maxViewportHeight != Integer.MAX_VALUE) {
            pixelCountToReach = Integer.MAX_VALUE;
            for (int i = 0; i < trackGroup.length; i++) {
                Format format = trackGroup.getFormat(i);
                if (format.width > 0 && format.height > 0) {
                    int maxVideoWidth = maxViewportWidth;
                    int maxVideoHeight = maxViewportHeight;
                    // For a portrait format on a landscape viewport, or the reverse, the viewport
                    // sides are swapped so the fit is computed in matching orientation.
                    if (orientationMayChange && ((format.width > format.height) != (maxVideoWidth > maxVideoHeight))) {
                        // The orientation may change. Swap the maximum dimensions.
                        maxVideoWidth = maxViewportHeight;
                        maxVideoHeight = maxViewportWidth;
                    }
                    Point maxVideoSize;
                    // Compares aspect ratios by cross-multiplying instead of dividing; if the
                    // format is relatively at least as wide, width is the limiting side. Example:
                    // viewport 1920x1080 and format 1280x720 give 1382400 >= 1382400, so the
                    // fitted size is 1920 by ceil(720*1920/1280) = 1080.
                    if (format.width * maxVideoHeight >= format.height * maxVideoWidth) {
                        // Fit to the viewport width.
                        maxVideoSize = new Point(maxVideoWidth, Util.ceilDivide(format.height * maxVideoWidth, format.width));
                    } else {
                        // Fit to the viewport height.
                        maxVideoSize = new Point(Util.ceilDivide(format.width * maxVideoHeight, format.height), maxVideoHeight);
                    }
                    int videoPixels = format.width * format.height;
                    // A format qualifies when both sides reach 98% of the fitted size, and the
                    // smallest qualifying pixel count wins. With viewport 1920x1080 and formats
                    // 1280x720, 1920x1080 and 3840x2160: 1280 < 1881 fails, 1920x1080 passes at
                    // 2073600, and 3840x2160 passes but is larger, so the limit becomes 2073600.
                    if (format.width >= (int) (maxVideoSize.x * 0.98f)
                            && format.height >= (int) (maxVideoSize.y * 0.98f)
                            && videoPixels < pixelCountToReach) {
                        pixelCountToReach = videoPixels;
                    }
                }
            }
        } else {
            pixelCountToReach = Integer.MAX_VALUE;
        }

        // Formats with more pixels than the smallest one that still fills the viewport
        // are marked as not within constraints.
        ImmutableList.Builder<DefaultTrackSelector.e_2> eligibleIndices = ImmutableList.builder();
        for (int i = 0; i < trackGroup.length; i++) {
            int pixelCount = trackGroup.getFormat(i).getPixelCount();
            // If no format reached the fitted size, the limit stays MAX_VALUE and all formats
            // pass; otherwise formats with an unknown pixel count fail. In the example, 1280x720
            // and 1920x1080 are within constraints and 3840x2160 is not.
            boolean isWithinConstraints = pixelCountToReach == Integer.MAX_VALUE
                    || (pixelCount != Format.NO_VALUE && pixelCount <= pixelCountToReach);
            // formatSupport must have an entry for every track index in the group.
            eligibleIndices.add(new DefaultTrackSelector.e_2(
                    groupIndex,
                    trackGroup,
                    i,
                    parameters,
                    formatSupport[i],
                    trackScore,
                    isWithinConstraints));
        }

        return eligibleIndices.build();
    }

}
