package it.qualebex.core.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Whether the initial refresh is launched or skipped. Reordering the constants changes their
 * ordinals.
 */
public enum PagingAction {
    LAUNCH_INITIAL_REFRESH,
    SKIP_INITIAL_REFRESH;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
