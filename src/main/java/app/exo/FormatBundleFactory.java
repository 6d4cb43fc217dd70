/*
 * Serves three ExoPlayer factory roles with one stateless class. It creates fragmented-MP4
 * extractors, either directly or through ExtractorsHelper for a given URI and response headers. It
 * also rebuilds a Format from a Bundle keyed by field index. It offers no debug preview surface.
 * The three instances hold no fields, so they behave identically.
 */
package app.exo;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.transformer.Transformer;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.video.ColorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import extractors.ExtractorsHelper;

public final class FormatBundleFactory
		implements Bundleable.Creator, ExtractorsFactory, Transformer.DebugViewProvider {
	public static final FormatBundleFactory INSTANCE = new FormatBundleFactory();
	public static final FormatBundleFactory INSTANCE_B = new FormatBundleFactory();
	public static final FormatBundleFactory INSTANCE_C = new FormatBundleFactory();

	@Override
	public Extractor[] createExtractors() {
		// Each call returns a new array with a new extractor, so callers never share extractor
		// state.
		return new Extractor[] {
			new FragmentedMp4Extractor()
		};
	}

	@Override
	public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
		// Passes this factory in, so whatever ExtractorsHelper builds can draw on the plain
		// overload above.
		return ExtractorsHelper.createExtractors(this, uri, responseHeaders);
	}

	@Override
	public Bundleable fromBundle(Bundle bundle) {
		Format.Builder b = new Format.Builder();
		// Sets the bundle's class loader first so the Metadata and DrmInitData parcelables read
		// below can be unmarshalled.
		BundleableUtil.ensureClassLoader(bundle);
		// getString returns null for a missing key, so the string fields go through defaultIfNull,
		// while the numeric fields use the default argument of getInt, getLong or getFloat; each
		// fallback is the matching value from Format.DEFAULT.
		b.setId(defaultIfNull(bundle.getString(Format.keyForField(0)), Format.DEFAULT.id))
				.setLabel(defaultIfNull(bundle.getString(Format.keyForField(1)), Format.DEFAULT.label))
				.setLanguage(defaultIfNull(bundle.getString(Format.keyForField(2)), Format.DEFAULT.language))
				.setSelectionFlags(
						bundle.getInt(Format.keyForField(3), Format.DEFAULT.selectionFlags))
				.setRoleFlags(bundle.getInt(Format.keyForField(4), Format.DEFAULT.roleFlags))
				.setAverageBitrate(bundle.getInt(Format.keyForField(5), Format.DEFAULT.averageBitrate))
				.setPeakBitrate(bundle.getInt(Format.keyForField(6), Format.DEFAULT.peakBitrate))
				.setCodecs(defaultIfNull(bundle.getString(Format.keyForField(7)), Format.DEFAULT.codecs))
				.setMetadata(
						defaultIfNull((Metadata) bundle.getParcelable(Format.keyForField(8)), Format.DEFAULT.metadata))
				.setContainerMimeType(
						defaultIfNull(bundle.getString(Format.keyForField(9)), Format.DEFAULT.containerMimeType))
				.setSampleMimeType(
						defaultIfNull(bundle.getString(Format.keyForField(10)), Format.DEFAULT.sampleMimeType))
				.setMaxInputSize(
						bundle.getInt(Format.keyForField(11), Format.DEFAULT.maxInputSize));

		// Initialization data sits under consecutive indexes and is read until the first missing
		// one; with entries at 0 and 1 and none at 2, the list holds two arrays, and anything
		// stored after a gap is ignored.
		List initializationData = new ArrayList<>();
		for (int i = 0; ; i++) {
			byte[] data = bundle.getByteArray(Format.keyForInitializationData(i));
			if (data == null) {
				break;
			}
			initializationData.add(data);
		}
		b.setInitializationData(initializationData)
				.setDrmInitData((DrmInitData) bundle.getParcelable(Format.keyForField(13)))
				.setSubsampleOffsetUs(
						bundle.getLong(Format.keyForField(14), Format.DEFAULT.subsampleOffsetUs))
				.setWidth(
						bundle.getInt(Format.keyForField(15), Format.DEFAULT.width))
				.setHeight(bundle.getInt(Format.keyForField(16), Format.DEFAULT.height))
				.setFrameRate(bundle.getFloat(Format.keyForField(17), Format.DEFAULT.frameRate))
				.setRotationDegrees(
						bundle.getInt(Format.keyForField(18), Format.DEFAULT.rotationDegrees))
				.setPixelWidthHeightRatio(
						bundle.getFloat(Format.keyForField(19), Format.DEFAULT.pixelWidthHeightRatio))
				.setProjectionData(bundle.getByteArray(Format.keyForField(20)))
				.setStereoMode(
						bundle.getInt(Format.keyForField(21), Format.DEFAULT.stereoMode));

		Bundle colorInfoBundle = bundle.getBundle(Format.keyForField(22));
		// Color info is set only when its nested bundle exists; otherwise the builder keeps its
		// own value.
		if (colorInfoBundle != null) {
			b.setColorInfo(ColorInfo.CREATOR.fromBundle(colorInfoBundle));
		}
		b.setChannelCount(
						bundle.getInt(Format.keyForField(23), Format.DEFAULT.channelCount))
				.setSampleRate(
						bundle.getInt(Format.keyForField(24), Format.DEFAULT.sampleRate))
				.setPcmEncoding(
						bundle.getInt(Format.keyForField(25), Format.DEFAULT.pcmEncoding))
				.setEncoderDelay(
						bundle.getInt(Format.keyForField(26), Format.DEFAULT.encoderDelay))
				.setEncoderPadding(
						bundle.getInt(Format.keyForField(27), Format.DEFAULT.encoderPadding))
				.setAccessibilityChannel(
						bundle.getInt(Format.keyForField(28), Format.DEFAULT.accessibilityChannel))
				.setCryptoType(
						bundle.getInt(Format.keyForField(29), Format.DEFAULT.cryptoType));

		return b.build();
	}

	/**
	 * Returns value unless it is null, so a present value always wins over the default.
	 */
	private static <T> T defaultIfNull(@Nullable T value, T defaultValue) {
		return value == null ? defaultValue : value;
	}

	@Nullable
	@Override
	public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
		// Returning null means no debug preview surface is provided for any size.
		return null;
	}
}
