package tasks;

import android.app.Activity;

/**
 * Posted after the app was relaunched for a consent change: action 1 closes the screen that asked
 * for consent, since the relaunched one takes its place.
 */
public final class ConsentReturnRunnable implements Runnable {

    public final Activity activity;
    public final int action;

    public ConsentReturnRunnable(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 1) {
            activity.finish();
        }
    }
}
