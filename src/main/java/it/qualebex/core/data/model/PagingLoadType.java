package it.qualebex.core.data.model;

import enums.EnumEntries;

import enumsupport.EnumEntriesFactory;

/**
 * Paging load kinds. getEntries returns them in declaration order, starting with Loading.
 */
public enum PagingLoadType {

    Loading,
    Refresh,
    Prepend,
    Append;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
