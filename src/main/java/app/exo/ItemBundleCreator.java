/*
 * Rebuilds ExoPlayer media objects from Bundles by kind: kind 0 gives a MediaItem, and any other
 * kind, such as the track-group instance's 2, gives a TrackGroup. As a Consumer it also reports
 * removed DRM keys to a DRM event dispatcher, whatever the kind.
 */
package app.exo;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.util.Consumer;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;

public final class ItemBundleCreator
		implements Bundleable.Creator, Consumer {

	public static final ItemBundleCreator UNSET_ITEM_CREATOR = new ItemBundleCreator(0);
	public static final ItemBundleCreator TRACK_GROUP_CREATOR = new ItemBundleCreator(2);

	public final int kind;

	public ItemBundleCreator(int kind) {
		this.kind = kind;
	}

	@Override // Consumer
	public void accept(Object callback) {
		((DrmSessionEventListener.EventDispatcher) callback).drmKeysRemoved();
	}

	@Override
	public Bundleable fromBundle(Bundle bundle) {
		MediaItem.LiveConfiguration liveConfiguration;
		MediaMetadata mediaMetadata;
		MediaItem.ClippingProperties clippingProperties;
		MediaItem.RequestMetadata requestMetadata;

		switch (this.kind) {
			case 0:
				// The two-argument getString yields an empty id when the key is missing or null,
				// so the not-null check does not fail.
				String string = Assertions.checkNotNull(bundle.getString(MediaItem.keyForField(0), ""));
				Bundle bundle2 = bundle.getBundle(MediaItem.keyForField(1));
				// Each nested part falls back to its UNSET or EMPTY constant when its bundle is
				// absent, so the MediaItem never gets a null part.
				if (bundle2 == null) {
					liveConfiguration = MediaItem.LiveConfiguration.UNSET;
				} else {
					liveConfiguration = MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle2);
				}
				Bundle bundle3 = bundle.getBundle(MediaItem.keyForField(2));
				if (bundle3 == null) {
					mediaMetadata = MediaMetadata.EMPTY;
				} else {
					mediaMetadata = MediaMetadata.CREATOR.fromBundle(bundle3);
				}
				Bundle bundle4 = bundle.getBundle(MediaItem.keyForField(3));
				if (bundle4 == null) {
					clippingProperties = MediaItem.ClippingProperties.UNSET;
				} else {
					// Clipping data is decoded by the ClippingConfiguration creator and stored as
					// ClippingProperties.
					clippingProperties = MediaItem.ClippingConfiguration.CREATOR.fromBundle(bundle4);
				}
				Bundle bundle5 = bundle.getBundle(MediaItem.keyForField(4));
				if (bundle5 == null) {
					requestMetadata = MediaItem.RequestMetadata.EMPTY;
				} else {
					requestMetadata = MediaItem.RequestMetadata.CREATOR.fromBundle(bundle5);
				}
				return new MediaItem(string, clippingProperties, liveConfiguration, mediaMetadata, requestMetadata);
			default:
				// Missing format bundles give an empty list and so a TrackGroup with no formats; a
				// missing id becomes an empty string.
				ArrayList formatBundles = bundle.getParcelableArrayList(TrackGroup.keyForField(0));
				return new TrackGroup(
						bundle.getString(TrackGroup.keyForField(1), ""),
						(Format[]) (formatBundles == null ? ImmutableList.of() : BundleableUtil.fromBundleList(Format.CREATOR, formatBundles)).toArray(new Format[0]));
		}
	}
}
