package it.qualebex.qualebex.ui.utils;

import androidx.annotation.Nullable;

import java.util.Date;

/**
 * Dates as the app shows them.
 */
public final class DateUtils {

    /**
     * The time from date to now in words ("2 ore fa"), with typographic apostrophes made plain; ""
     * without a date.
     */
    public static String getRelativeTimeSpanString(@Nullable Date date) {
        if (date == null) return "";
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime()).toString().replaceAll("\u2019", "'");
    }
}
