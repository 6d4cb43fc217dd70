/*
 * Rebuilds one of two ExoPlayer Bundleable types from a Bundle, chosen by the kind fixed at
 * construction. Kind 0 gives a MediaItem.RequestMetadata, and any other kind gives an
 * AdPlaybackState.AdGroup. The two shared instances cover both cases and hold no state besides
 * kind, so each can decode any number of bundles.
 */
package app.exo;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;

import java.util.ArrayList;

public final class AdGroupBundleCreator implements Bundleable.Creator {
	public static final AdGroupBundleCreator REQUEST_METADATA_CREATOR = new AdGroupBundleCreator(0);
	public static final AdGroupBundleCreator AD_GROUP_CREATOR = new AdGroupBundleCreator(1);
	/**
	 * Indexes 0 to 2 are used again by the ad-group keys below; they do not clash because these go
	 * through MediaItem.RequestMetadata.keyForField and those through
	 * AdPlaybackState.AdGroup.keyForField.
	 */
	private static final int FIELD_SOURCE_URI = 0;
	private static final int FIELD_SEARCH_QUERY = 1;
	private static final int FIELD_EXTRAS = 2;
	private static final int FIELD_TIME_US = 0;
	private static final int FIELD_COUNT = 1;
	private static final int FIELD_URIS = 2;
	private static final int FIELD_STATES = 3;
	private static final int FIELD_DURATIONS_US = 4;
	private static final int FIELD_CONTENT_RESUME_OFFSET_US = 5;
	private static final int FIELD_IS_SERVER_SIDE_INSERTED = 6;

	public final int kind;

	public AdGroupBundleCreator(int kind) {
		this.kind = kind;
	}

	@Override // Bundleable.Creator
	public Bundleable fromBundle(Bundle bundle) {
		switch (this.kind) {
			// When a key is absent, the URI, search query or extras stays null in the builder.
			case 0:
				return new MediaItem.RequestMetadata.Builder()
						.setMediaUri((Uri) bundle.getParcelable(MediaItem.RequestMetadata.keyForField(FIELD_SOURCE_URI)))
						.setSearchQuery(bundle.getString(MediaItem.RequestMetadata.keyForField(FIELD_SEARCH_QUERY)))
						.setExtras(bundle.getBundle(MediaItem.RequestMetadata.keyForField(FIELD_EXTRAS)))
						.build();
			default:
				long timeUs = bundle.getLong(AdPlaybackState.AdGroup.keyForField(FIELD_TIME_US));
				// A missing count reads as -1 rather than 0, while a missing time or resume offset
				// reads as 0 and a missing server-side flag as false.
				int count = bundle.getInt(AdPlaybackState.AdGroup.keyForField(FIELD_COUNT), -1);
				ArrayList uriList = bundle.getParcelableArrayList(AdPlaybackState.AdGroup.keyForField(FIELD_URIS));
				int[] states = bundle.getIntArray(AdPlaybackState.AdGroup.keyForField(FIELD_STATES));
				long[] durationsUs = bundle.getLongArray(AdPlaybackState.AdGroup.keyForField(FIELD_DURATIONS_US));
				long contentResumeOffsetUs = bundle.getLong(AdPlaybackState.AdGroup.keyForField(FIELD_CONTENT_RESUME_OFFSET_US));
				boolean serverSideInserted = bundle.getBoolean(AdPlaybackState.AdGroup.keyForField(FIELD_IS_SERVER_SIDE_INSERTED));
				// Absent states, URIs or durations become empty arrays, so the constructor never
				// gets a null array; a bundle holding only a time of 5000000 and a count of 2
				// passes 5000000, 2 and three empty arrays.
				return new AdPlaybackState.AdGroup(
						timeUs,
						count,
						states == null ? new int[0] : states,
						uriList == null ? new Uri[0] : (Uri[]) uriList.toArray(new Uri[0]),
						durationsUs == null ? new long[0] : durationsUs,
						contentResumeOffsetUs,
						serverSideInserted);
		}
	}
}
