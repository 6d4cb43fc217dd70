/*
 * Deferred task that passes a fixed text to the feed wizard's applyText when run, so the update
 * can be queued as a Runnable instead of being made at once.
 */
package it.qualebex.qualebex.ui.activities;

public final class FeedWizardRunnable implements Runnable {
    public final FeedWizardActivity activity;
    public final String text;

    public FeedWizardRunnable(FeedWizardActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.applyText(text);
    }
}
