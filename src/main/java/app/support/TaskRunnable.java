/*
 * Runs one of four deferred actions, chosen by kind. Each action casts target and argument to the
 * types its branch expects, so a mismatched pair throws ClassCastException when run. Kind 0
 * removes a Uri from a connection pool's map. Kind 1 reports a prepare IOException for a
 * DownloadHelper. Kind 2 installs a new SurfaceTexture on a SphericalGLSurfaceView. Any other kind
 * posts further work to a MapActivity's handler.
 */
package app.support;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

import it.qualebex.qualebex.ui.map.MapActivity;

import java.io.IOException;

import app.runnables.DispatchRunnable;

public final class TaskRunnable implements Runnable {

    public final Object target;

    public final Object argument;

    /**
     * 0, 1 and 2 pick their own branches, and every other value, negative ones included, takes the
     * MapActivity branch.
     */
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TrustedWebActivityServiceConnectionPool pool = (TrustedWebActivityServiceConnectionPool) target;
                Uri uri = (Uri) argument;
                pool.b.remove(uri);
                break;
            case 1:
                DownloadHelper helper = (DownloadHelper) target;
                IOException error = (IOException) argument;
                // checkNotNull stops the call from going ahead when helper.i is null.
                Assertions.checkNotNull(helper.i).onPrepareError(helper, error);
                break;
            case 2:
                SphericalGLSurfaceView surfaceView = (SphericalGLSurfaceView) target;
                SurfaceTexture newSurfaceTexture = (SurfaceTexture) argument;
                SurfaceTexture oldSurfaceTexture = surfaceView.g;
                Surface oldSurface = surfaceView.h;
                // The new Surface wraps the incoming texture and is stored on the view before
                // listeners hear of it.
                Surface newSurface = new Surface(newSurfaceTexture);
                surfaceView.g = newSurfaceTexture;
                surfaceView.h = newSurface;
                for (SphericalGLSurfaceView.VideoSurfaceListener videoSurfaceListener : surfaceView.a) {
                    videoSurfaceListener.onVideoSurfaceCreated(newSurface);
                }
                // The old texture and surface are released only after every listener has been
                // handed the new surface.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            default:
                MapActivity activity = (MapActivity) target;
                String value = (String) argument;
                // The work is not done here but queued on the activity's handler as a
                // DispatchRunnable of kind 2, so it runs later on that handler's thread.
                activity.handler.post(new DispatchRunnable(activity, value, 2));
        }
    }

    public TaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
