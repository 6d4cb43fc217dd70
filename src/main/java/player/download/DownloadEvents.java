/*
 * Static hooks, one for each download manager listener event, each with an empty body, so calling
 * any of them has no effect. They act as do-nothing defaults for events that a listener does not
 * handle.
 */
package player.download;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;

public final class DownloadEvents {

    /**
     * The nullable exception is accepted but ignored, like every argument here.
     */
    public static void fireDownloadChanged(DownloadManager.Listener listener, DownloadManager downloadManager, Download download, @Nullable Exception exception) {

    }

    public static void fireDownloadRemoved(DownloadManager.Listener listener, DownloadManager downloadManager, Download download) {

    }

    public static void fireDownloadsPausedChanged(DownloadManager.Listener listener, DownloadManager downloadManager, boolean downloadsPaused) {

    }

    public static void fireIdle(DownloadManager.Listener listener, DownloadManager downloadManager) {

    }

    public static void fireInitialized(DownloadManager.Listener listener, DownloadManager downloadManager) {

    }

    /**
     * The int arrives with the requirements and is not read.
     */
    public static void fireRequirementsStateChanged(DownloadManager.Listener listener, DownloadManager downloadManager, Requirements requirements, int i) {

    }

    public static void fireWaitingForRequirementsChanged(DownloadManager.Listener listener, DownloadManager downloadManager, boolean waitingForRequirements) {

    }
}
