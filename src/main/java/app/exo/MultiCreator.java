/*
 * One class fills three library callback roles. It is a Bundleable creator that rebuilds either a
 * Tracks.Group or a ColorInfo from a Bundle. It is a Crashlytics JSON parser that reads one binary
 * image object. It is a constructor supplier that looks up the MIDI extractor's no-argument
 * constructor by class name. The four static instances differ only in their type number.
 */
package app.exo;

import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.common.base.MoreObjects;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.io.IOException;
import java.lang.reflect.Constructor;

// Shared implementation: only fromBundle depends on the type.
public final class MultiCreator implements Bundleable.Creator, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, CrashlyticsReportJsonTransform.ObjectParser {
    /**
     * Type 0 takes the Tracks.Group path; types 1, 2 and 3 all fall into the default branch and
     * rebuild a ColorInfo.
     */
    public static final MultiCreator TRACK_GROUP_CREATOR = new MultiCreator(0);
    public static final MultiCreator COLOR_INFO_CREATOR = new MultiCreator(1);
    public static final MultiCreator TYPE_2_CREATOR = new MultiCreator(2);
    public static final MultiCreator TYPE_3_CREATOR = new MultiCreator(3);
    public final int type;

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // The default branch is listed first and returns. Case 0 is empty, so it falls out of the
        // switch to the track group code.
        switch (this.type) {
            default: {
                // Any missing color key yields -1, and a missing HDR entry yields a null byte
                // array.
                int colorSpace = bundle.getInt(ColorInfo.keyForField(0), -1);
                int colorRange = bundle.getInt(ColorInfo.keyForField(1), -1);
                int colorTransfer = bundle.getInt(ColorInfo.keyForField(2), -1);
                byte[] hdrStaticInfo = bundle.getByteArray(ColorInfo.keyForField(3));
                return new ColorInfo(colorSpace, colorRange, colorTransfer, hdrStaticInfo);
            }
            case 0:
        }
        // The nested track group bundle is required; checkNotNull throws if it is absent.
        TrackGroup trackGroup = TrackGroup.CREATOR.fromBundle(Assertions.checkNotNull(bundle.getBundle(Tracks.Group.keyForField(0))));
        int length = trackGroup.length;
        // Missing arrays are replaced by zero-filled ones sized to the group. For example, a
        // three-track group gets support {0,0,0} and selection {false,false,false}.
        int[] trackSupport = MoreObjects.firstNonNull(bundle.getIntArray(Tracks.Group.keyForField(1)), new int[length]);
        boolean[] trackSelected = MoreObjects.firstNonNull(bundle.getBooleanArray(Tracks.Group.keyForField(3)), new boolean[length]);
        // Adaptive support defaults to false when the key is absent.
        boolean adaptiveSupported = bundle.getBoolean(Tracks.Group.keyForField(4), false);
        return new Tracks.Group(trackGroup, adaptiveSupported, trackSupport, trackSelected);
    }

    public MultiCreator(int n) {
        this.type = n;
    }

    @Override
    public final Object parse(JsonReader reader) throws IOException {
        CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder builder = CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.builder();
        reader.beginObject();
        // Fields are read by name in any order. Unknown names have their values skipped so the
        // reader stays aligned with the next field.
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "size": {
                    builder.setSize(reader.nextLong());
                    break;
                }
                case "uuid": {
                    // Flag 2 is Base64.NO_WRAP. The decoded bytes are handed to the builder as the
                    // UTF-8 form of the uuid.
                    builder.setUuidFromUtf8Bytes(Base64.decode(reader.nextString(), 2));
                    break;
                }
                case "baseAddress": {
                    builder.setBaseAddress(reader.nextLong());
                    break;
                }
                case "name": {
                    builder.setName(reader.nextString());
                    break;
                }
                default: {
                    reader.skipValue();
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader positioned after this object
        // for the caller.
        reader.endObject();
        return builder.build();
    }

    @Override
    public final Constructor getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        // The class is looked up reflectively, so a missing MIDI extension surfaces as a
        // ClassNotFoundException thrown to the caller.
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
    }
}
