/*
 * Routes marker clicks to the location picker of a sign-up or user-profile fragment, chosen by
 * kind. As a Task continuation it also counts down a CountDownLatch target. The target's type must
 * fit the role and kind used.
 */
package app.exo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.util.concurrent.CountDownLatch;

public final class TypedCallback implements Continuation, GoogleMap.OnMarkerClickListener {
	public final int kind;
	public final Object target;

	public TypedCallback(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Kind 4 expects a SignUpProfileFragment, and any other kind a UserProfileFragment;
		// returning true in both cases marks the click consumed, so the map's default marker
		// handling does not run.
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

	@Override
	public Object then(Task task) {
		((CountDownLatch) this.target).countDown();
		return null;
	}
}
