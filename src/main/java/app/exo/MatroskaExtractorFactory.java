/*
 * Serves as an ExoPlayer extractors factory that yields only a Matroska extractor. It also serves
 * as a listener-set event that tells a player listener the first frame was rendered. The overload
 * that takes a URI and response headers passes this factory on to ExtractorsHelper. The two static
 * instances are separate objects but behave identically.
 */
package app.exo;

import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.util.ListenerSet;

import app.extractor.ExtractorsHelper;

import java.util.Map;

public final class MatroskaExtractorFactory implements ListenerSet.Event, ExtractorsFactory {
    public static final MatroskaExtractorFactory INSTANCE = new MatroskaExtractorFactory();
    public static final MatroskaExtractorFactory INSTANCE_ALT = new MatroskaExtractorFactory();

    @Override
    public final Extractor[] createExtractors() {
        // Each call builds a new extractor, because an extractor keeps parsing state and cannot be
        // shared.
        return new Extractor[]{new MatroskaExtractor()};
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsHelper.createExtractors(this, uri, map);
    }

    @Override
    public final void invoke(Object listener) {
        ((Player.Listener)listener).onRenderedFirstFrame();
    }
}
