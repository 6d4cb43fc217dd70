/*
 * Bundles four unrelated callbacks into one class, and whichever interface is called reinterprets
 * the first and second fields, so the constructor arguments must match the role in use. As a
 * ListenerSet event it forwards a downstream format change to an AnalyticsListener. When multiple
 * requests finish, it hands a loaded list to FeedWizardActivity or shows an error toast. As a
 * product details listener it fills PayBilling's product map, reports offer tags and notifies
 * PayBilling's listener, and as a task continuation it may chain a further FcmBroadcastProcessor
 * task.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import continuations.ServiceBindContinuation;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BillingAndFeedCallback implements ListenerSet.Event, Continuation, ProductDetailsResponseListener, MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final Object first;
    public final Object second;

    @Override
    public void invoke(Object t) {
        // In this role first is the EventTime and second the MediaLoadData.
        AnalyticsListener listener = (AnalyticsListener) t;
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) first;
        MediaLoadData mediaLoadData = (MediaLoadData) second;
        listener.onDownstreamFormatChanged(eventTime, mediaLoadData);
    }

    public BillingAndFeedCallback(Object event, Object eventTime) {
        first = event;
        second = eventTime;
    }


    /*** FROM FEED WIZARD ACTIVITY ***/

    @Override
    public void onAllFinished(boolean allFinished) {
        // Only this single request's result is checked, and the allFinished flag is not consulted.
        MultipleCoreRequests.CtrlRequest request = (MultipleCoreRequests.CtrlRequest) second;
        FeedWizardActivity activity = (FeedWizardActivity) first;
        if (request.getResult() != null) {
            // Any non-null result is passed on as a raw List; a result of another type would fail
            // the cast.
            activity.onItemsLoaded((List) request.getResult());
        } else {
            Toast.makeText(activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }

    /*** FROM PAYBILLING ***/

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        PayBilling payBilling = (PayBilling) first;
        CoreController.ParsedResponse response = (CoreController.ParsedResponse) second;

        // A non-OK response, a null list or an empty list reports the billing debug message (if a
        // response callback exists) and leaves productDetailsMap untouched.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList == null || productDetailsList.isEmpty()) {
            if (response != null) response.onError(billingResult.getDebugMessage());
            return;
        }
        // The map is replaced on every successful reply, so entries from earlier replies are
        // dropped.
        payBilling.productDetailsMap = new HashMap<>();

        for (ProductDetails productDetails : productDetailsList) {
            // Only the product whose id matches PayBilling's subscription product is kept; other
            // products are ignored.
            if (productDetails.getProductId().equals(PayBilling.getSubscriptionProduct())) {
                Log.d("PayBilling", String.format("%s %s", "Product details:", productDetails));
                payBilling.productDetailsMap.put(productDetails.getProductId(), productDetails);
                if (response != null && productDetails.getSubscriptionOfferDetails() != null) {
                    List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                    // Collects distinct tags across all offers in first-seen order, e.g. offers
                    // tagged [a, b] and [b, c] yield [a, b, c].
                    ArrayList<String> offerTags = new ArrayList<>();
                    for (int i=0; i<offerDetails.size(); i++) {
                        List<String> tags = offerDetails.get(i).getOfferTags();
                        for (String tag: tags) {
                            if (!offerTags.contains(tag)) {
                                offerTags.add(tag);
                            }
                        }
                    }
                    // Called once for each matching product that has offer details; a product
                    // without offers sends no success callback.
                    response.onSuccess(offerTags);
                }
            }
        }

        // The listener is told only when at least one matching product was stored.
        if (payBilling.listener == null || payBilling.productDetailsMap.isEmpty()) {
            return;
        }

        payBilling.listener.onProductDetails(payBilling.productDetailsMap);
    }

    /*** FROM FCM BROADCAST PROCESSOR ***/

    @Override
    public Object then(Task task) throws Exception {
        Context context = (Context) first;
        Intent intent = (Intent) second;

        // Requires the task result to be an Integer, and a null result fails on unboxing. On
        // Android O or later a result of 402 is replaced by a new task from
        // FcmBroadcastProcessor.a, continued with ServiceBindContinuation through an executor that
        // runs it inline (Runnable::run); any other result returns the original task unchanged.
        return PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue() == 402

                ? FcmBroadcastProcessor.a(context, intent).continueWith(Runnable::run, ServiceBindContinuation.INSTANCE) : task;
    }

}
