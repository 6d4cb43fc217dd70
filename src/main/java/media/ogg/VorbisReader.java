/*
 * Vorbis reader that treats incoming packets as the identification, comment and setup headers in
 * turn, and builds the track Format once the setup header is parsed. After that, each audio
 * packet's sample count comes from its block size and the previous packet's block size. The count
 * is also appended to the packet as four little-endian bytes. reset and setTargetGranule reset the
 * block history, so counts restart correctly after a seek or a new stream.
 */
package media.ogg;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.VorbisUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

/** {@link OggStreamReader} implementation for vorbis streams. */
public final class VorbisReader extends OggStreamReader {

    /**
     * Bundles the three parsed headers with the mode table; modeBits is the bit width used to pick
     * a mode from an audio packet's first byte.
     */
    public static final class VorbisSetup {

        public final VorbisUtil.VorbisIdHeader idHeader;
        public final VorbisUtil.CommentHeader commentHeader;
        public final byte[] setupHeader;
        public final VorbisUtil.Mode[] modes;
        public final int modeBits;

        public VorbisSetup(
                VorbisUtil.VorbisIdHeader idHeader,
                VorbisUtil.CommentHeader commentHeader,
                byte[] setupHeaderData,
                VorbisUtil.Mode[] modes,
                int modeBits) {
            this.idHeader = idHeader;
            this.commentHeader = commentHeader;
            this.setupHeader = setupHeaderData;
            this.modes = modes;
            this.modeBits = modeBits;
        }
    }

    /**
     * Non-null only after all three headers are read. readHeaderPacket uses it to tell header
     * packets from audio ones, and getPacketSamples requires it.
     */
    @Nullable
    public VorbisSetup setup;
    @Nullable
    public VorbisUtil.VorbisIdHeader idHeader;
    @Nullable
    public VorbisUtil.CommentHeader commentHeader;
    /**
     * Block size of the previous audio packet, meaningful only while hasPrevBlock is true.
     */
    public int prevBlockSize;
    public boolean hasPrevBlock;

    @Override
    public final void reset(boolean headerData) {
        // With headerData true all parsed headers are dropped as well, so the next packets are
        // parsed as headers again.
        super.reset(headerData);
        if (headerData) {
            setup = null;
            idHeader = null;
            commentHeader = null;
        }
        prevBlockSize = 0;
        hasPrevBlock = false;
    }

    @Override
    public final void setTargetGranule(long granule) {
        super.setTargetGranule(granule);
        // After a seek to a nonzero granule, the first packet is counted as following a blockSize0
        // block, so it yields samples. At granule 0 the first packet yields none.
        hasPrevBlock = granule != 0;
        prevBlockSize = idHeader != null ? idHeader.blockSize0 : 0;
    }

    /**
     * Returns the number of samples of the given packet, or -1 for a header packet. The count is
     * also appended to the packet data.
     */
    @Override
    public final long getPacketSamples(ParsableByteArray packet) {
        byte mode = packet.getData()[0];
        // A set low bit in the first byte marks a header packet, which carries no audio samples.
        if ((mode & 0x01) == 1) {
            return -1;
        }

        // Determine the block size.
        VorbisSetup vorbisSetup = Assertions.checkStateNotNull(setup);
        // Drops the packet-type bit and keeps modeBits bits. For example, with modeBits 2 the mask
        // is 255 >>> 6 = 3, so a first byte of 0x04 gives mode index 2.
        int modeIndex = (mode >> 1) & 255 >>> (8 - vorbisSetup.modeBits);
        int blockSize;
        // The mode's block flag picks the short size blockSize0 or the long size blockSize1.
        if (!vorbisSetup.modes[modeIndex].blockFlag) {
            blockSize = vorbisSetup.idHeader.blockSize0;
        } else {
            blockSize = vorbisSetup.idHeader.blockSize1;
        }
        // For example, a previous block of 256 and a current block of 2048 give (256 + 2048) / 4 =
        // 576 samples. A packet with no previous block gives 0.
        long samples = hasPrevBlock ? (prevBlockSize + blockSize) / 4 : 0;

        // Append the sample count as a 32-bit little-endian value.
        if (packet.capacity() < packet.limit() + 4) {
            // When capacity is too small, the data is copied into an array of exactly limit + 4
            // bytes. Otherwise the spare room is used by moving the limit.
            packet.reset(Arrays.copyOf(packet.getData(), packet.limit() + 4));
        } else {
            packet.setLimit(packet.limit() + 4);
        }
        // limit now includes the four new bytes, which are written lowest byte first. For example,
        // 576 is stored as 0x40, 0x02, 0x00, 0x00.
        byte[] data = packet.getData();
        data[packet.limit() - 4] = (byte) (samples & 0xFF);
        data[packet.limit() - 3] = (byte) ((samples >>> 8) & 0xFF);
        data[packet.limit() - 2] = (byte) ((samples >>> 16) & 0xFF);
        data[packet.limit() - 1] = (byte) ((samples >>> 24) & 0xFF);

        // This block becomes the previous one for the next packet's count.
        hasPrevBlock = true;
        prevBlockSize = blockSize;
        return samples;
    }

    @Override
    @EnsuresNonNullIf(expression = "#3.format", result = false)
    public final boolean readHeaderPacket(
            ParsableByteArray packet, long position, FormatState formatState) throws ParserException {
        // Once setup exists, every later packet is audio, and format was already filled in when
        // setup was built.
        if (setup != null) {
            Assertions.checkNotNull(formatState.format);
            return false;
        }

        // Headers come in order: identification, comment, setup.
        VorbisUtil.VorbisIdHeader idHeader = this.idHeader;
        VorbisSetup vorbisSetup = null;
        // The first of idHeader and commentHeader that is still null decides how this packet is
        // parsed. If both are set, the packet is the setup header.
        if (idHeader == null) {
            this.idHeader = VorbisUtil.readVorbisIdentificationHeader(packet);
        } else {
            VorbisUtil.CommentHeader commentHeader = this.commentHeader;
            if (commentHeader == null) {
                this.commentHeader = VorbisUtil.readVorbisCommentHeader(packet);
            } else {
                // The raw setup packet is copied up to its limit before readVorbisModes reads from
                // packet, because those bytes become initialization data.
                byte[] setupHeaderData = new byte[packet.limit()];
                System.arraycopy(packet.getData(), 0, setupHeaderData, 0, packet.limit());
                VorbisUtil.Mode[] modes = VorbisUtil.readVorbisModes(packet, idHeader.channels);
                // Bits needed for the highest mode index; for example, 4 modes give iLog(3) = 2.
                int modeBits = VorbisUtil.iLog(modes.length - 1);
                vorbisSetup = new VorbisSetup(idHeader, commentHeader, setupHeaderData, modes, modeBits);
            }
        }
        // setup stays null after the identification and comment packets, so those return true
        // without a format.
        setup = vorbisSetup;
        if (vorbisSetup == null) {
            return true;
        }

        VorbisUtil.VorbisIdHeader setupIdHeader = vorbisSetup.idHeader;
        // Initialization data is the identification header bytes followed by the raw setup header;
        // the comment header goes into metadata instead.
        ArrayList<byte[]> initializationData = new ArrayList<>();
        initializationData.add(setupIdHeader.data);
        initializationData.add(vorbisSetup.setupHeader);
        Metadata metadata =
                VorbisUtil.parseVorbisComments(ImmutableList.copyOf(vorbisSetup.commentHeader.comments));
        formatState.format = new Format.Builder()
                .setSampleMimeType("audio/vorbis")
                .setAverageBitrate(setupIdHeader.bitrateNominal)
                .setPeakBitrate(setupIdHeader.bitrateMaximum)
                .setChannelCount(setupIdHeader.channels)
                .setSampleRate(setupIdHeader.sampleRate)
                .setInitializationData(initializationData)
                .setMetadata(metadata)
                .build();
        // The setup packet also returns true; only packets after it return false.
        return true;
    }

}
