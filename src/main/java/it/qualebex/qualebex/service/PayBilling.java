/*
 * Wraps Google Play Billing for one subscription product. The constructor builds a BillingClient
 * whose purchase results go to a BillingPurchasesListener, asks for transactional in-app messages,
 * and stores the product id in the static currentProductId. If the subscriptions check reports a
 * disconnected service, it starts a connection whose listener gets the product query and both
 * response listeners; other errors are shown as a toast and forwarded. The two launch methods pick
 * an offer token from the ProductDetails, save the offer name in the session and start the billing
 * flow, guarded by the static flowInProgress flag.
 */
package it.qualebex.qualebex.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import app.exo.BillingPurchasesListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.PurchaseDetail;
import it.qualebex.qualebex.dataModels.PurchaseHistory;
import it.qualebex.qualebex.ui.listener.PayBillingEventListener;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.billing.ProductDetailsConnectionListener;

public class PayBilling {

    public Handler handler;
    public Activity activity;
    public BillingClient billingClient;
    /**
     * Read by getPurchase; this class never assigns it, so it stays null unless set through the
     * public field.
     */
    public HashMap<String, PurchaseDetail> purchaseDetails;
    public HashMap<String, ProductDetails> productDetailsMap;
    public HashMap<String, PurchaseHistory> purchaseHistoryMap;
    public QualeBexSession session;
    public AccountIdentifiers accountIdentifiers;
    public boolean pending;
    public PayBillingEventListener listener;
    /**
     * Static, so one flow in progress blocks launches from every PayBilling instance until it is
     * set back to false.
     */
    public static boolean flowInProgress;
    public static String INTRO_PROMO = "o-intro-offer";
    /**
     * Static and overwritten by each constructor that gets a non-empty id, so
     * getSubscriptionProduct reports the product of the most recently built instance.
     */
    public static String currentProductId = "";

    /**
     * Creates the billing client for the given subscription product and connects it to the store
     * when the subscriptions feature is not yet available.
     */
    public PayBilling(@NonNull Activity activity, String subscriptionProductId, PayBillingEventListener listener, CoreController.ParsedResponse<List<String>> productIdResponseListener, CoreController.ParsedResponse<HashMap<String, PurchaseHistory>> purchaseHistoryResponseListener) {
        // An empty id returns before any field is set, so billingClient, activity and session stay
        // null and no connection is started.
        if (subscriptionProductId.isEmpty()) {
            Log.e("PayBilling", "Empty product ID");
            return;
        }
        this.activity = activity;
        this.listener = listener;
        this.session = QualeBexSession.getInstance(activity);
        this.handler = new Handler(Looper.getMainLooper());

        // Purchase results are delivered to BillingPurchasesListener, not to this class.
        PurchasesUpdatedListener purchasesUpdatedListener = new BillingPurchasesListener(this);

        // enablePendingPurchases lets the store report purchases that are still pending.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        InAppMessageParams params = InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
                .build();
        billingClient.showInAppMessages(activity, params, inAppMessageResult -> {

        });
        // Must be stored before the product list is built, because the list reads the id back
        // through getSubscriptionProduct.
        currentProductId = subscriptionProductId;
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(getSubscriptionProduct())
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        // A client built a moment ago has not been connected yet, so this check usually reports
        // SERVICE_DISCONNECTED and takes the branch that connects.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // The Play Store is disconnected: connect to it before using the billing library
            ProductDetailsConnectionListener connectionListener = new ProductDetailsConnectionListener(this, productList, productIdResponseListener, purchaseHistoryResponseListener);
            billingClient.startConnection(connectionListener);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Here no connection is started and neither response listener is called; only a log
            // line is written.
            Log.d("PayBilling", "Subscription supported");
        } else {
            //A response code of any non-zero value indicates a problem
            Log.e("PayBilling", billingResult.getDebugMessage());
            Toast.makeText(activity, billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
            //Forwards the error message to the listener, if any
            if (productIdResponseListener != null)
                productIdResponseListener.onError(billingResult.getDebugMessage());
        }
    }

    /**
     * Launches the billing flow that replaces the subscription bought with the old purchase token.
     */
    public void launchChangePurchaseFlow(@NonNull ProductDetails productDetails, String offerName, String offerToken, String oldPurchaseToken) {
        // The flag is static and set when the flow is launched. It blocks launches from every
        // instance until the purchase result clears it.
        if (flowInProgress)
            return;

        // A client that is not ready gets only a toast; the flag stays false, so the call can be
        // retried.
        if (billingClient.isReady()) {
            String selectedOfferToken = "";
            // An empty oldPurchaseToken leaves selectedOfferToken empty, so the method shows the
            // failure toast below and launches nothing.
            if (productDetails.getSubscriptionOfferDetails() != null && !oldPurchaseToken.isEmpty()) {
                // The first offer of the product is used for the change of plan.
                ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(0);
                if (offerDetails != null && !offerDetails.getOfferToken().isEmpty()) {
                    selectedOfferToken = offerDetails.getOfferToken();
                }
            }
            if (selectedOfferToken.isEmpty()) {
                Toast.makeText(activity, this.activity.getString(R.string.all_failed_try_again_msg), Toast.LENGTH_SHORT).show();
                return;
            }

            // The offer name is saved before the flow starts, so it is in the session when the
            // purchase result arrives.
            if (activity != null && session != null) {
                session.setSubscriptionOffer(activity.getBaseContext(), offerName);
            }
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(selectedOfferToken)
                                    .build()
                    );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(offerToken)
                    .setSubscriptionUpdateParams(
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(oldPurchaseToken).build()
                    )
                    .build();
            // Launch the billing flow
            flowInProgress = true;
            // The flag is set just before the launch; the result that clears it arrives through
            // the purchases listener, not here.
            billingClient.launchBillingFlow(activity, billingFlowParams);
        } else {
            Toast.makeText(activity, this.activity.getString(R.string.all_failed_try_again_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches the billing flow for the first offer of the product tagged with the given profile.
     */
    public void launchPurchaseFlow(@NonNull ProductDetails productDetails, String offerName, String offerToken, String profileToken) {
        if (flowInProgress)
            return;

        if (billingClient.isReady()) {
            String selectedOfferToken = "";
            if (productDetails.getSubscriptionOfferDetails() != null) {
                // The label lets the inner break leave both loops at the first match, so the
                // earliest offer with a matching tag wins; offers without tags are skipped.
                offers:
                for (ProductDetails.SubscriptionOfferDetails offerDetails : productDetails.getSubscriptionOfferDetails()) {
                    List<String> offerTags = offerDetails.getOfferTags();
                    if (offerTags.isEmpty())
                        continue;
                    for (int i = 0; i < offerTags.size(); i++) {
                        // A tag matches only if it equals the profile token lower-cased with the
                        // Italian locale: "P-Plus" matches the tag "p-plus", while the tag
                        // "P-Plus" matches nothing.
                        if (offerTags.get(i).isEmpty() || !offerTags.get(i).equals(profileToken.toLowerCase(Locale.ITALY))) {
                            continue;
                        }
                        selectedOfferToken = offerDetails.getOfferToken();
                        break offers;
                    }
                }
            }
            if (selectedOfferToken.isEmpty()) {
                Toast.makeText(activity, this.activity.getString(R.string.all_failed_try_again_msg), Toast.LENGTH_SHORT).show();
                return;
            }

            if (activity != null && session != null) {
                session.setSubscriptionOffer(activity.getBaseContext(), offerName);
            }
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(selectedOfferToken)
                                    .build()
                    );

            // The profile id is the token as given, except that any casing of INTRO_PROMO, such as
            // "O-INTRO-OFFER", is sent as "p-plus-mensile".
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(offerToken)
                    .setObfuscatedProfileId(profileToken.equalsIgnoreCase(INTRO_PROMO) ? "p-plus-mensile" : profileToken)
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            // Launch the billing flow
            flowInProgress = true;
            billingClient.launchBillingFlow(activity, billingFlowParams);
        } else {
            Toast.makeText(activity, this.activity.getString(R.string.all_failed_try_again_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Get Plan offer details of Google play.
     */
    public ProductDetails.SubscriptionOfferDetails getOfferDetails(List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferLists, String productType) {
        // Same tag matching as launchPurchaseFlow: returns the first offer with a tag equal to the
        // lower-cased productType, or null when none match or the list is empty.
        for (ProductDetails.SubscriptionOfferDetails offerDetails : subscriptionOfferLists) {
            for (String offerId : offerDetails.getOfferTags()) {
                if (offerId.equals(productType.toLowerCase(Locale.ITALY)))
                    return offerDetails;
            }
        }
        return null;
    }

    /**
     * Fetches the subscription product ID.
     */
    public static String getSubscriptionProduct() {
        return currentProductId;
    }

    /**
     * Returns the subscription purchase details
     */
    public HashMap<String, PurchaseDetail> getPurchase() {
        return this.purchaseDetails;
    }

    /**
     * Fetches the subscription purchase history
     */
    public HashMap<String, PurchaseHistory> getPurchaseHistory() {
        return this.purchaseHistoryMap;
    }

    /**
     * Disconnect the connection
     */
    public void onDestroy() {
        // Only a ready client is disconnected; a client that never connected, or null after an
        // empty product id, is left alone.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }
}
