/*
 * Enum of three advert sections, each holding a string in type, for example "home-page" for
 * HOME_PAGE. getEntries returns a list built once from values().
 */
package it.qualebex.core.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdvSection {
    HOME_PAGE("home-page"),
    ITEM("item"),
    CHANNEL("channel");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String type;

    AdvSection(String str) {
        this.type = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getType() {
        return this.type;
    }
}
