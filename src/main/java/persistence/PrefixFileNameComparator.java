/*
 * Orders files by the leading part of their names, ascending. Files with equal prefixes compare as
 * 0.
 */
package persistence;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class PrefixFileNameComparator implements Comparator {
    public static final PrefixFileNameComparator INSTANCE = new PrefixFileNameComparator();

    @Override
    public final int compare(Object first, Object second) {
        File file1 = (File) first;
        File file2 = (File) second;
        // Compares only the fixed-length prefix of the event file names
        int prefixLength = CrashlyticsReportPersistence.e;
        // Throws StringIndexOutOfBoundsException if either name is shorter than the prefix length.
        String substring = file1.getName().substring(0, prefixLength);
        return substring.compareTo(file2.getName().substring(0, prefixLength));
    }
}
