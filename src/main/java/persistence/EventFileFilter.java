/*
 * Selects files whose names begin with "event".
 */
package persistence;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    public static final EventFileFilter INSTANCE = new EventFileFilter();

    @Override
    public final boolean accept(File dir, String name) {
        // Matching is case-sensitive, so "Event1" is rejected.
        return name.startsWith("event");
    }
}
