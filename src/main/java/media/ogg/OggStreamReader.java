package media.ogg;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

/** Base class for readers of the packets of one logical Ogg stream. */
public abstract class OggStreamReader {

    /**
     * Seeker for a stream that cannot be seeked. The seek map has an unknown duration, seek
     * ignores the granule, and read always returns -1.
     */
    public static final class UnseekableSeeker implements Seeker {
        @Override
        public SeekMap getSeekMap() {
            return new SeekMap.Unseekable(C.TIME_UNSET);
        }

        @Override
        public void seek(long startGranule) {
        }

        @Override
        public long read(ExtractorInput input) {
            return -1;
        }
    }

    /** Holds the track format and setup data of the stream being read. */
    public static final class FormatState {

        public Format format;
        public OggSetup.SetupData setupData;
    }

    public final PageHeader pageHeader = new PageHeader();
    
    public ExtractorOutput extractorOutput;
    public TrackOutput trackOutput;
    public long trackStart;
    public long prevFrame;

    public Seeker seeker;
    public long targetGranule;
    public FormatState formatState = new FormatState();
    public int sampleRate;
    public long prevGranule;
    public int state;
    public boolean trackFormatSet;
    public boolean headersRead;

    /**
     * With headers true, the format, frame count and header state are discarded, so the stream
     * headers are parsed again. With false, the current format is kept and the header packets are
     * skipped. Both paths clear prevGranule to -1 and targetGranule to 0.
     */
    public void reset(boolean headers) {
        if (headers) {
            formatState = new FormatState();
            prevFrame = 0;
            state = STATE_READ_HEADERS;
        } else {
            state = STATE_SKIP_HEADERS;
        }
        prevGranule = -1;
        targetGranule = 0;
    }

    public void setTargetGranule(long targetGranule) {
        this.targetGranule = targetGranule;
    }

    /** Returns the number of samples in the given packet. */
    public abstract long getPacketSamples(ParsableByteArray packet);

    /**
     * Reads a packet and returns whether it is a header packet.
     *
     * <p>Once all header packets are read, the format is populated into {@code formatState} and
     * {@code false} is returned for the following packets.
     */
    @EnsuresNonNullIf(expression = "#3.format", result = false)
    public abstract boolean readHeaderPacket(
            ParsableByteArray packet, long position, FormatState formatState) throws ParserException;

    // Internal state.

    private static final int STATE_READ_HEADERS = 0;
    private static final int STATE_SKIP_HEADERS = 1;

    /**
     * Multiplies before dividing so sub-second precision is kept, with the product computed as a
     * long. Example: 44100 Hz and 1_500_000 us gives 44100 * 1_500_000 / 1_000_000 = 66150
     * samples.
     */
    public final long usToSamples(long timeUs) {
        return sampleRate * timeUs / C.MICROS_PER_SECOND;
    }
}
