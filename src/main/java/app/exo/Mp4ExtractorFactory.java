/*
 * Creates plain MP4 extractors, directly or through ExtractorsHelper for a URI and headers. It
 * also decodes a HeartRating from a Bundle. As a Consumer it releases the DRM session reference
 * held by shared sample metadata. The three instances hold no fields and behave identically.
 */
package app.exo;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Consumer;

import java.util.Map;

import extractors.ExtractorsHelper;

public final class Mp4ExtractorFactory
		implements Bundleable.Creator, ExtractorsFactory, Consumer {

	public static final Mp4ExtractorFactory INSTANCE = new Mp4ExtractorFactory();
	public static final Mp4ExtractorFactory INSTANCE_B = new Mp4ExtractorFactory();
	public static final Mp4ExtractorFactory INSTANCE_C = new Mp4ExtractorFactory();

	private static final int FIELD_RATING_TYPE = 0;
	private static final int FIELD_IS_RATED = 1;
	private static final int FIELD_RATING_LEGACY = 2;

	@Override
	public Extractor[] createExtractors() {
		return new Extractor[] {
			new Mp4Extractor()
		};
	}

	@Override
	public void accept(Object object) {
		((SampleQueue.SharedSampleMetadata) object).drmSessionReference.release();
	}

	@Override
	public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
		return ExtractorsHelper.createExtractors(this, uri, responseHeaders);
	}

	@Override
	public Bundleable fromBundle(Bundle bundle) {
		int ratingType = bundle.getInt(HeartRating.keyForField(FIELD_RATING_TYPE), -1);
		// The stored rating type must equal 0, the value of FIELD_RATING_TYPE; a missing key reads
		// as -1 and makes checkArgument throw.
		Assertions.checkArgument(ratingType == FIELD_RATING_TYPE);
		boolean isRated =
				bundle.getBoolean(HeartRating.keyForField(FIELD_IS_RATED), false);
		// An unrated bundle yields the no-argument HeartRating; a rated one passes the flag stored
		// under index 2, which is false when that key is missing.
		if (isRated) {
			boolean isHeartRated = bundle.getBoolean(HeartRating.keyForField(FIELD_RATING_LEGACY), false);
			return new HeartRating(isHeartRated);
		}
		return new HeartRating();
	}
}
