package it.qualebex.core.data.model;

import enums.EnumEntries;

import enumsupport.EnumEntriesFactory;

/**
 * Load states. getEntries lists them in declaration order, with Idle first.
 */
public enum CommentLoadType {

    Idle,
    Loading,
    Success,
    Error;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
