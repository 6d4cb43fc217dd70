package it.qualebex.qualebex.utils;

import android.util.Patterns;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * Checks of what the user types in the sign-in, sign-up and password forms. Null is never valid.
 */
public final class RegexUtil {

    /**
     * 6 to 15 digits, spaces allowed between them, e.g. "333 123 4567".
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^\\d(\\s?\\d){5,14}$");
    /**
     * At least one letter and one digit; the length is checked apart.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\p{L})(?=.*\\d).*$");

    private RegexUtil() {
    }

    public static boolean isValidEmail(@Nullable String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPhoneNumber(@Nullable String phoneNumber) {
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber).matches();
    }

    public static boolean isValidPassword(@Nullable String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
