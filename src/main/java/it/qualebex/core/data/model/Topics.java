/*
 * Enum of six constants, each holding a string value. ZONES holds "attribute-zone/attribute-area"
 * and TOPICS holds "tag", so use getValue, not name(), for the string.
 */
package it.qualebex.core.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Topics {

    PEOPLE("people"),
    USER("user"),
    ZONES("attribute-zone/attribute-area"),
    CHANNEL("channel"),
    CHANNELS("channels"),
    TOPICS("tag");

    private final String value;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    Topics(String str) {
        this.value = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
