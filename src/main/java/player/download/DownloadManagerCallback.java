/*
 * Applies messages to a DownloadManager's fields and notifies its listeners. Code 0 delivers the
 * initial download list, code 1 updates two counters and may report idle, and code 2 applies one
 * download change or removal. After codes 0 and 2, a true result from d() triggers a() once the
 * listeners have run. Any other code throws IllegalStateException.
 */
package player.download;

import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class DownloadManagerCallback implements Handler.Callback {

    public final DownloadManager downloadManager;

    public DownloadManagerCallback(DownloadManager downloadManager) {

        this.downloadManager = downloadManager;
    }

    @Override
    public final boolean handleMessage(Message message) {

        DownloadManager manager = this.downloadManager;
        int maxParallelDownloads = DownloadManager.DEFAULT_MAX_PARALLEL_DOWNLOADS;
        Objects.requireNonNull(manager);
        int what = message.what;
        if (what != 0) {
            if (what != 1) {
                if (what == 2) {
                    DownloadManager.a_2 update = (DownloadManager.a_2) message.obj;
                    // The update's list replaces o as an unmodifiable view before the listeners
                    // run, so they already see the new list.
                    manager.o = Collections.unmodifiableList(update.c);
                    Download download = update.a;
                    // d() runs before the listeners are notified, and its result alone decides
                    // whether a() runs afterward.
                    boolean changed = manager.d();
                    // Flag b selects the removal callback; otherwise each listener gets
                    // onDownloadChanged with the update's d as the exception argument.
                    if (update.b) {
                        for (DownloadManager.Listener listener : manager.f) {
                            listener.onDownloadRemoved(manager, download);
                        }
                    } else {
                        for (DownloadManager.Listener listener : manager.f) {
                            listener.onDownloadChanged(manager, download, update.d);
                        }
                    }
                    if (changed) {
                        manager.a();
                    }
                } else {
                    throw new IllegalStateException();
                }
            } else {
                int arg1 = message.arg1;
                int arg2 = message.arg2;
                // arg1 is subtracted from g and arg2 replaces h; with g at 5 and arg1 at 2, g
                // becomes 3. isIdle is checked only after both updates.
                manager.g -= arg1;
                manager.h = arg2;
                if (manager.isIdle()) {
                    for (DownloadManager.Listener listener : manager.f) {
                        listener.onIdle(manager);
                    }
                }
            }
        } else {
            List list = (List) message.obj;
            // i is set to true before onInitialized is called, so listeners see the manager as
            // initialized.
            manager.i = true;
            manager.o = Collections.unmodifiableList(list);
            boolean changed = manager.d();
            for (DownloadManager.Listener listener : manager.f) {
                listener.onInitialized(manager);
            }
            if (changed) {
                manager.a();
            }
        }
        return true;
    }
}
