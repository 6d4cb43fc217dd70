/*
 * Reads the town list through CityHelper with the new-event fragment's context and passes it to
 * the fragment's towns adapter. An IOException leaves the adapter untouched. The class switches no
 * threads, so the caller decides where it runs.
 */
package app.listeners;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.utils.CityHelper;

import java.io.IOException;
import java.util.ArrayList;

public final class TownsLoader implements Runnable {

    public final NewEventUploadFragment eventFragment;

    @Override
    public void run() {
        NewEventUploadFragment eventFragment = this.eventFragment;

        try {
            ArrayList<String> towns = CityHelper.getTowns(eventFragment.getContext());
            eventFragment.townsAdapter.setData(towns);
        } catch (IOException ignore) {
            //nothing
        }
    }

    public TownsLoader(NewEventUploadFragment eventFragment) {
        this.eventFragment = eventFragment;
    }
}
