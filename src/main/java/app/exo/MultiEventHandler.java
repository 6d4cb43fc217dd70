/*
 * Serves as a Task continuation that copies a task's outcome into the target TaskCompletionSource.
 * It also serves as a map-click listener for a discussion form holder that forwards the holder's
 * content type.
 */
package app.exo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

import java.util.Objects;

/**
 * A task continuation and the discussion form's map taps. kind is the caller's code; neither role
 * reads it.
 */
public final class MultiEventHandler
		implements Continuation, GoogleMap.OnMapClickListener {

	public final int kind;
	public final Object target;

	public MultiEventHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public Object then(Task task) {
		TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
		// The trySet calls do nothing if the source has already completed, so a second outcome is
		// dropped rather than thrown.
		if (task.isSuccessful()) {
			taskCompletionSource.trySetResult(task.getResult());
		} else {
			Exception exception = task.getException();
			// A failed task must carry an exception, or this throws a NullPointerException.
			Objects.requireNonNull(exception);
			taskCompletionSource.trySetException(exception);
		}
		return null;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		NewDiscussionAdapter.ContentMapHolder holder = (NewDiscussionAdapter.ContentMapHolder) this.target;
		// Input type 0 is InputType.TYPE_NULL, so the field no longer takes typed text; the tapped
		// LatLng itself is not used, and only the content type stored as the item view's tag is
		// reported.
		holder.inputField.setInputType(0);
		holder.itemSelectedListener.onItemSelected((NewContent.ContentType) ((NewDiscussionAdapter.ContentMapHolder) this.target).itemView.getTag());
	}
}
