/*
 * Writes a date chosen in a date picker into the user profile fragment's birth date field and
 * flags whether it differs from the stored user. The shared calendar is updated field by field,
 * formatted and shown. When a user is loaded, slot 5 of changedFields is set and checkChanges runs
 * again.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class BirthDateListener implements DatePickerDialog.OnDateSetListener {

    public final Calendar calendar;
    public final SimpleDateFormat dateFormat;
    public final UserProfileFragment userProfileFragment;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        UserProfileFragment userProfileFragment = this.userProfileFragment;
        Calendar calendar = this.calendar;
        DateFormat dateFormat = this.dateFormat;

        calendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based like Calendar.MONTH, so it is passed unchanged; 0 means
        // January.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        userProfileFragment.birthDateText.setText(dateFormat.format(calendar.getTime()));

        if (userProfileFragment.user != null) {
            // The shown text is compared with the string from getYear, ignoring case, and an equal
            // string marks the field as unchanged.
            boolean different = !userProfileFragment.birthDateText.getText().toString().equalsIgnoreCase(userProfileFragment.user.getYear());
            userProfileFragment.changedFields[5] = different;
            userProfileFragment.checkChanges(userProfileFragment.changedFields);
        }
    }

    public BirthDateListener(UserProfileFragment userProfileFragment, Calendar calendar, SimpleDateFormat dateFormat) {
        this.userProfileFragment = userProfileFragment;
        this.calendar = calendar;
        this.dateFormat = dateFormat;
    }
}
