/*
 * Comparator whose ordering depends on kind. Kind 0 orders Download objects with
 * DownloadManager.b.a, and any other value orders Crashlytics custom attributes by key. The two
 * shared instances cover both kinds.
 */
package player.download;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.util.Comparator;

public final class SortComparator implements Comparator {

    public static final SortComparator DOWNLOAD_COMPARATOR = new SortComparator(0);
    public static final SortComparator ATTRIBUTE_KEY_COMPARATOR = new SortComparator(1);
    public final int kind;

    public SortComparator(int i) {

        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {

        switch (this.kind) {
            case 0:
                return ((DownloadManager.b) null).a((Download) obj, (Download) obj2);
            default:
                // String.compareTo is case sensitive and uses natural order, so "Zeta" sorts
                // before "alpha".
                return ((CrashlyticsReport.CustomAttribute) obj).getKey().compareTo(((CrashlyticsReport.CustomAttribute) obj2).getKey());
        }
    }
}
