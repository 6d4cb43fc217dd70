/*
 * Advances the wizard progress bar by the shared step held in progress, grows that step by 5 and
 * pauses for 25 ms. Repeated runs therefore move the bar faster each time: starting from 5, three
 * runs add 5, 10 and 15.
 */
package it.qualebex.qualebex.ui.activities;

import java.util.concurrent.atomic.AtomicInteger;

public final class WizardProgressRunnable implements Runnable {
    public final FeedWizardActivity activity;
    public final AtomicInteger progress;

    public WizardProgressRunnable(FeedWizardActivity activity, AtomicInteger progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            activity.progressBar.incrementProgressBy(progress.get());
            progress.set(progress.get() + 5);
            // The sleep blocks whichever thread runs this; if that thread is interrupted, the bar
            // jumps straight to 100.
            Thread.sleep(25);
        } catch (InterruptedException ignored) {
            activity.progressBar.setProgress(100);
        }
    }
}
