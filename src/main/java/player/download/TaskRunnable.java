/*
 * Runnable that performs one of three tasks chosen by kind, casting target to match. Kind 0 calls
 * onPrepared on the helper's field i, and checkNotNull throws if i is null. Kind 1 tells video
 * surface listeners that the surface is gone, then releases it and its texture. Other values
 * update a toolbar controller.
 */
package player.download;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;

import app.toolbar.ToolbarCallback;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

import it.qualebex.qualebex.ui.content.ToolbarViewController;

import java.util.Iterator;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TaskRunnable(Object obj, int i) {

        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                DownloadHelper downloadHelper = (DownloadHelper) target;
                Assertions.checkNotNull(downloadHelper.i).onPrepared(downloadHelper);
                return;
            case 1:
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) target;
                Surface surface = sphericalGLSurfaceView.h;
                // Listeners hear of the destroyed surface before it is released, so the
                // notification happens while the surface is still valid.
                if (surface != null) {
                    Iterator<SphericalGLSurfaceView.VideoSurfaceListener> it = sphericalGLSurfaceView.a.iterator();
                    while (it.hasNext()) {
                        it.next().onVideoSurfaceDestroyed(surface);
                    }
                }
                SurfaceTexture surfaceTexture = sphericalGLSurfaceView.g;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Both fields are cleared, so a second run finds null and skips the notifying and
                // releasing.
                sphericalGLSurfaceView.g = null;
                sphericalGLSurfaceView.h = null;
                return;
            default:
                ToolbarCallback toolbarCallback = (ToolbarCallback) target;
                // A content view narrower than 8 pixels hides the collapsible view; a wider view
                // does not show it again here.
                if (toolbarCallback.controller.contentView.getWidth() < 8) {
                    toolbarCallback.controller.collapsibleView.setVisibility(View.GONE);
                }
                ToolbarViewController toolbarViewController = toolbarCallback.controller;
                // applyState runs on every call with the current toolbarState, true and null.
                toolbarViewController.applyState(toolbarViewController.toolbarState, true, null);
                return;
        }
    }
}
