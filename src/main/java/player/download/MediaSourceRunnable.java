/*
 * Runnable with two actions chosen by kind, with target and argument cast to match. Kind 0 passes
 * the result of getCurrentDownloads on field b to DownloadService.a. Any other value applies a new
 * map of ad playback states to a ServerSideAdInsertionMediaSource, then refreshes its source info
 * when o is set.
 */
package player.download;

import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Iterator;

public final class MediaSourceRunnable implements Runnable {

    public final Object target;
    public final Object argument;
    public final int kind;

    public MediaSourceRunnable(Object obj, Object obj2, int i) {

        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                DownloadService.b managerHelper = (DownloadService.b) this.target;
                DownloadService.a((DownloadService) this.argument, managerHelper.b.getCurrentDownloads());
                return;
            default:
                ServerSideAdInsertionMediaSource serverSideAdInsertionMediaSource = (ServerSideAdInsertionMediaSource) this.target;
                ImmutableMap immutableMap = (ImmutableMap) this.argument;
                // Each entry in i whose key d appears in the new map gets its e replaced; entries
                // missing from the map keep their old state.
                Iterator<ServerSideAdInsertionMediaSource.d_2> it = ((Collection<ServerSideAdInsertionMediaSource.d_2>) serverSideAdInsertionMediaSource.i.values()).iterator();
                while (it.hasNext()) {
                    ServerSideAdInsertionMediaSource.d_2 next = it.next();
                    AdPlaybackState adPlaybackState = (AdPlaybackState) immutableMap.get(next.d);
                    if (adPlaybackState != null) {
                        next.e = adPlaybackState;
                    }
                }
                // n receives the same lookup and is null-checked first.
                ServerSideAdInsertionMediaSource.d_2 activePeriod = serverSideAdInsertionMediaSource.n;
                if (activePeriod != null) {
                    AdPlaybackState adPlaybackState2 = (AdPlaybackState) immutableMap.get(activePeriod.d);
                    if (adPlaybackState2 != null) {
                        serverSideAdInsertionMediaSource.n.e = adPlaybackState2;
                    }
                }
                // p is replaced whether or not o is set. refreshSourceInfo runs only when o is
                // non-null, wrapping o together with the new map.
                serverSideAdInsertionMediaSource.p = immutableMap;
                if (serverSideAdInsertionMediaSource.o != null) {
                    serverSideAdInsertionMediaSource.refreshSourceInfo(new ServerSideAdInsertionMediaSource.c_2(serverSideAdInsertionMediaSource.o, immutableMap));
                    return;
                }
                return;
        }
    }
}
