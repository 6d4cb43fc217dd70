package app.tasks;

import app.billing.SubscriptionRestoreConnectionListener;

import it.qualebex.network.CoreController;

/**
 * Posted once the store's purchase history is read: kind 1 hands the history kept in the billing
 * service to callback.
 */
public final class DelayedCallbackRunnable implements Runnable {

    public final SubscriptionRestoreConnectionListener owner;
    public final CoreController.ParsedResponse callback;
    public final int kind;

    public DelayedCallbackRunnable(SubscriptionRestoreConnectionListener owner, CoreController.ParsedResponse callback, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            callback.onSuccess(owner.billing.purchaseHistoryMap);
        }
    }
}
