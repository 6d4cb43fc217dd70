/*
 * Selects files named with "event" that do not end in an underscore.
 */
package persistence;

import java.io.File;
import java.io.FilenameFilter;

public final class UnfinishedEventFileFilter implements FilenameFilter {
    public static final UnfinishedEventFileFilter INSTANCE = new UnfinishedEventFileFilter();

    @Override
    public final boolean accept(File dir, String name) {
        // For example "event1" is accepted and "event1_" is rejected.
        return name.startsWith("event") && !name.endsWith("_");
    }
}
