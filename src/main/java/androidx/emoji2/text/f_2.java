package androidx.emoji2.text;

import it.qualebex.qualebex.service.PayBilling;

/**
 * Posted by the purchase listener: kind 1 lets the billing service take store updates again once
 * the current ones are handled.
 */
public final class f_2 implements Runnable {

    public final PayBilling payBilling;
    public final int kind;

    public f_2(PayBilling payBilling, int kind) {
        this.payBilling = payBilling;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            payBilling.pending = false;
        }
    }
}
