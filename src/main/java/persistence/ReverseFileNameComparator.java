/*
 * Orders files by their full names in descending order.
 */
package persistence;

import java.io.File;
import java.util.Comparator;

public final class ReverseFileNameComparator implements Comparator {
    public static final ReverseFileNameComparator INSTANCE = new ReverseFileNameComparator();

    @Override
    public final int compare(Object first, Object second) {
        File file1 = (File) first;
        File file2 = (File) second;
        // Arguments are swapped, so "event2" sorts before "event1".
        return file2.getName().compareTo(file1.getName());
    }
}
