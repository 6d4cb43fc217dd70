/*
 * Position queries and moves for a DownloadCursor, built only on getCount, getPosition and
 * moveToPosition. Positions run from -1, before the first row, to count, after the last row.
 */
package player.download;

import com.google.android.exoplayer2.offline.DownloadCursor;

public final class DownloadCursorUtils {

    public static boolean isAfterLast(DownloadCursor downloadCursor) {

        // An empty cursor counts as both before first and after last; with count 3, position 3 is
        // after last.
        if (downloadCursor.getCount() == 0 || downloadCursor.getPosition() == downloadCursor.getCount()) {
            return true;
        }
        return false;
    }

    public static boolean isBeforeFirst(DownloadCursor downloadCursor) {

        if (downloadCursor.getCount() == 0 || downloadCursor.getPosition() == -1) {
            return true;
        }
        return false;
    }

    public static boolean isFirst(DownloadCursor downloadCursor) {

        // Position 0 on an empty cursor is not first, because no row exists there.
        if (downloadCursor.getPosition() == 0 && downloadCursor.getCount() != 0) {
            return true;
        }
        return false;
    }

    public static boolean isLast(DownloadCursor downloadCursor) {

        int count = downloadCursor.getCount();
        // With count 3 the last row is position 2. The count check stops an empty cursor at -1
        // from matching count - 1, which is also -1.
        if (downloadCursor.getPosition() == count + -1 && count != 0) {
            return true;
        }
        return false;
    }

    public static boolean moveToFirst(DownloadCursor downloadCursor) {

        return downloadCursor.moveToPosition(0);
    }

    public static boolean moveToLast(DownloadCursor downloadCursor) {

        // On an empty cursor this requests position -1, so the result depends on how
        // moveToPosition treats it.
        return downloadCursor.moveToPosition(downloadCursor.getCount() - 1);
    }

    public static boolean moveToNext(DownloadCursor downloadCursor) {

        // Both steps are relative to the current position, so moving from -1 lands on row 0 and
        // moving back from row 0 lands on -1.
        return downloadCursor.moveToPosition(downloadCursor.getPosition() + 1);
    }

    public static boolean moveToPrevious(DownloadCursor downloadCursor) {

        return downloadCursor.moveToPosition(downloadCursor.getPosition() - 1);
    }
}
