/*
 * Adapts one target object to two callback interfaces, and the caller must pass the type the
 * chosen role casts to. As a ListenerSet event it tells each Player.Listener whether the target
 * PlaybackInfo counts as playing. As a Consumer it reports the target exception to a DRM event
 * dispatcher.
 */
package app.exo;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;

public final class EventForwarder implements ListenerSet.Event, Consumer {

	public final Object target;

	public EventForwarder(Object target) {
		this.target = target;
	}

	@Override // ListenerSet.Event
	public void invoke(Object listener) {
		((Player.Listener) listener).onIsPlayingChanged(com.google.android.exoplayer2.ExoPlayerImpl.isPlaying((PlaybackInfo) this.target));
	}

	@Override // Consumer
	public void accept(Object event) {
		((DrmSessionEventListener.EventDispatcher) event).drmSessionManagerError((Exception) target);
	}
}
