package it.qualebex.qualebex.ui.profile;

import androidx.annotation.Nullable;

/**
 * Helpers for showing users.
 */
public final class UserUtils {

    private UserUtils() {
    }

    /**
     * The initials shown in place of a missing avatar: the first letter of the first two words of
     * the name, upper case ("mario rossi" gives "MR", "Anna" gives "A"); "" for no name.
     */
    public static String getAuthorPlaceholder(@Nullable String name) {
        if (name == null) return "";
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.appendCodePoint(Character.toUpperCase(word.codePointAt(0)));
            }
        }
        return initials.toString();
    }
}
