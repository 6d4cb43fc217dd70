/*
 * Adapts one target to two callbacks, and the target's type must match the role in use. As a
 * ListenerSet event it passes the playback parameters of a PlaybackInfo to each Player.Listener.
 * As a camera-move listener it keeps a MapFragment's marker at the camera's target point.
 */
package app.exo;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.ui.map.MapFragment;

public final class MapCameraListener implements ListenerSet.Event, GoogleMap.OnCameraMoveListener {
	public final Object target;

	public MapCameraListener(Object target) {
		this.target = target;
	}

	@Override
	public void invoke(Object listener) {
		((Player.Listener) listener).onPlaybackParametersChanged(((PlaybackInfo) this.target).playbackParameters);
	}

	@Override
	public final void onCameraMove() {
		MapFragment mapFragment = (MapFragment) this.target;
		LatLng latLng = mapFragment.googleMap.getCameraPosition().target;
		Marker marker = mapFragment.marker;
		// With no marker yet, camera moves do nothing; otherwise the marker follows the camera
		// target and its info window is shown again.
		if (marker != null) {
			marker.setPosition(latLng);
			mapFragment.marker.showInfoWindow();
		}
	}
}
