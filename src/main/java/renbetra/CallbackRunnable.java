package renbetra;

import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;

/**
 * Run on the UI thread after sign-in when a purchase is to be restored: kind 0 loads the products
 * whose store purchase is then restored for the user.
 */
public final class CallbackRunnable implements Runnable {

    public final PremiumUserCtrl ctrl;
    public final String userToken;
    public final int kind;

    public CallbackRunnable(PremiumUserCtrl ctrl, String userToken, int kind) {
        this.ctrl = ctrl;
        this.userToken = userToken;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            PremiumUserCtrl.loadParentProductList(ctrl, userToken);
        }
    }
}
