package app.tasks;

import app.billing.SubscriptionRestoreConnectionListener;

import it.qualebex.network.CoreController;

/**
 * Posted a second after the store's purchase history arrived: hands the history the billing
 * service now holds to the waiting callback.
 */
public final class DelayedCallbackRunnable implements Runnable {

    public final SubscriptionRestoreConnectionListener owner;
    public final CoreController.ParsedResponse callback;
    /** Which of the owner's results is handed over; 1, the only one posted, is the purchase history. */
    public final int kind;

    public DelayedCallbackRunnable(SubscriptionRestoreConnectionListener owner, CoreController.ParsedResponse callback, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onSuccess(owner.billing.getPurchaseHistory());
    }
}
