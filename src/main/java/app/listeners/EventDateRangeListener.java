/*
 * Writes a range picked in a Material date picker into the calendar row of the new-event form. The
 * selection is read as a pair of millisecond timestamps. The row's view holder is found in the
 * fragment's recycler through the CALENDAR tag. Its text is then set, its input error cleared and
 * the confirm button state checked again.
 */
package app.listeners;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class EventDateRangeListener implements MaterialPickerOnPositiveButtonClickListener {

    public final NewEventUploadFragment eventFragment;

    @Override
    public void onPositiveButtonClick(Object selection) {
        NewEventUploadFragment eventFragment = this.eventFragment;
        Pair<Long, Long> selectedDates = (Pair<Long, Long>) selection;

        Long startDate = selectedDates.first;
        Long endDate = selectedDates.second;
        // Any exception while finding or updating the row is swallowed, and the form stays
        // unchanged.
        try {
            NewEventAdapter.ContentCalendarHolder viewHolder = (NewEventAdapter.ContentCalendarHolder) eventFragment.getNewContentRecycler().findContainingViewHolder(eventFragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.CALENDAR));
            if (viewHolder != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // When start equals end, one dd/MM/yyyy date is shown; otherwise the two dates are
                // joined as "start - end".
                String formEdit = startDate.equals(endDate) ? String.format("%s", formatter.format(startDate)) : String.format("%s - %s",
                    formatter.format(startDate), formatter.format(endDate));
                ((NewEventAdapter.ContentCalendarHolder) viewHolder).setFormEdit(formEdit);
                ((NewEventAdapter.ContentCalendarHolder) viewHolder).resetInputError();
                eventFragment.checkEnableConfirmBtn();
            }
        } catch (Exception ignored) {
            //nothing
        }
    }

    public EventDateRangeListener(NewEventUploadFragment eventFragment) {
        this.eventFragment = eventFragment;
    }
}
