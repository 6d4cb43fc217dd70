/*
 * Enum of two constants, each holding a string value. LOCAL holds "CITY", not its own name, so
 * code needing the string must use getValue rather than name().
 */
package it.qualebex.core.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Magazine {

    LOCAL("CITY"),
    TODAY("TODAY");

    private final String value;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    Magazine(String str) {
        this.value = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
