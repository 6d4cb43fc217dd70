package app.exo;

import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.ui.content.scroll.AdmobHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.util.concurrent.CountDownLatch;

/**
 * kind is consulted only by onMarkerClick; every other method casts target to the type it needs.
 */
public final class TypedCallback implements ListenerSet.Event, CacheWriter.ProgressListener, Continuation, NativeAd.OnNativeAdLoadedListener, GoogleMap.OnMarkerClickListener {
	public final int kind;
	public final Object target;

	public TypedCallback(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void invoke(Object listener) {
		((Player.Listener) listener).onMediaMetadataChanged((MediaMetadata) this.target);
	}

	@Override
	public void onNativeAdLoaded(NativeAd nativeAd) {
		// Ads with no body are skipped; otherwise the ad is placed at index 5 of the scroll items.
		if (nativeAd.getBody() != null) {
			Log.d("adLoader", nativeAd.getBody());
			((ScrollPresenter.ScrollItems) this.target).set(5, new AdmobHolder.AdmobItem(nativeAd));
		}
	}

	@Override
	public void onProgress(long contentLength, long bytesCached, long newBytesCached) {
		Downloader.ProgressListener progressListener = ((ProgressiveDownloader) this.target).progressListener;
		if (progressListener != null) {
			// An unknown or zero length gives PERCENTAGE_UNSET rather than dividing by zero.
			// Example: 250 of 1000 bytes cached gives 25.0.
			progressListener.onProgress(
					contentLength,
					bytesCached,
					contentLength == C.LENGTH_UNSET || contentLength == 0
							? C.PERCENTAGE_UNSET : 100f * bytesCached / contentLength);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// kind 4 opens the sign-up picker and any other kind the profile picker. Returning true
		// consumes the click, so the map's default marker behaviour does not run.
		switch (this.kind) {
			case 4:
				SignUpProfileFragment signUpProfileFragment = (SignUpProfileFragment) this.target;
				signUpProfileFragment.onLocationPicker();
				return true;
			default:
				UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
				userProfileFragment.onLocationPicker();
				return true;
		}
	}

	/**
	 * Counts down whether the task succeeded or failed, so a waiting thread is always released.
	 */
	@Override
	public Object then(Task task) {
		((CountDownLatch) this.target).countDown();
		return null;
	}
}
