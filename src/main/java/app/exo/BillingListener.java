package app.exo;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.billing.PurchaseAcknowledgeListener;

import app.decoder.OutputBufferOwner;

import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.qualebex.ui.activities.PayBillingActivity;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;
import java.util.concurrent.ScheduledFuture;

public final class BillingListener implements ListenerSet.Event, DecoderOutputBuffer.Owner, OnCompleteListener, PurchasesUpdatedListener, Response.ErrorListener {
    public final Object target;

    @Override
    public final void onPurchasesUpdated(BillingResult result, List list) {
        PayBilling payBilling = (PayBilling)this.target;
        // Code 0 is OK. When purchases are already being processed, or the list is null, an OK
        // result falls through to the error log below.
        if (result.getResponseCode() == 0 && list != null && !payBilling.processingPurchases) {
            payBilling.processingPurchases = true;
            // A task is posted on the handler to run 1000 ms later.
            payBilling.handler.postDelayed(new androidx.emoji2.text.f_2(payBilling, 1), 1000L);
            for (Object item : list) {
                Purchase purchase = (Purchase)item;
                // Only state 1 (PURCHASED) is acknowledged; every other state is skipped.
                if (purchase.getPurchaseState() != 1) continue;
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                // Acknowledgement is asynchronous, so the flags below are cleared before any
                // acknowledgement completes.
                payBilling.billingClient.acknowledgePurchase(params, new PurchaseAcknowledgeListener(payBilling, purchase));
            }
            PayBilling.purchaseInProgress = false;
            PayBillingActivity.isPurchasing = false;
            return;
        }
        // Code 1 is USER_CANCELED and is logged at debug level rather than as an error.
        if (result.getResponseCode() == 1) {
            Log.d("PayBilling", "Cancelling purchase flow");
        } else {
            Log.e("PayBilling", result.getDebugMessage());
        }
        // Both in-progress flags are cleared on every path out of this method.
        PayBillingActivity.isPurchasing = false;
        PayBilling.purchaseInProgress = false;
    }

    public BillingListener(Object object) {
        this.target = object;
    }

    @Override
    public final void invoke(Object listener) {
        ExoPlayerImpl player = (ExoPlayerImpl)this.target;
        ((Player.Listener)listener).onAvailableCommandsChanged(player.availableCommands);
    }

    /**
     * cancel(false) does not interrupt the scheduled task if it is already running.
     */
    @Override
    public final void onComplete(Task task) {
        ((ScheduledFuture)this.target).cancel(false);
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ((CoreResponseListener)this.target).onError(volleyError);
    }

    /**
     * A buffer that is not an OwnedOutputBuffer throws ClassCastException here.
     */
    @Override
    public final void releaseOutputBuffer(DecoderOutputBuffer decoderOutputBuffer) {
        ((OutputBufferOwner)this.target).releaseOutputBuffer((OutputBufferOwner.OwnedOutputBuffer)decoderOutputBuffer);
    }
}
