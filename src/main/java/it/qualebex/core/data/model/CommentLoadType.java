/*
 * Enum of four constants, Idle, Loading, Success and Error, exposed through a list built once in
 * declaration order.
 */
package it.qualebex.core.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CommentLoadType {

    Idle,
    Loading,
    Success,
    Error;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
