/*
 * Drives in-app subscription purchases. It builds a PayBilling with itself as the event listener
 * and stores product details given to onProductDetails. From those details it starts new or
 * changed purchase flows, then passes a completed purchase to the ProductsEventListener for
 * backend confirmation and reports success or failure back to that listener. Several fields are
 * static, so the product map, the chosen offer tag, the plan period flags, the currency and the
 * in-progress flag are shared by all instances and outlive any one of them. Analytics events
 * record purchase attempts and their outcomes along the way.
 */
package it.qualebex.qualebex.core.controllers;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.apphud.sdk.Apphud;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.PremiumEntitlements;
import it.qualebex.qualebex.dataModels.PremiumProduct;
import it.qualebex.qualebex.dataModels.PurchaseDetail;
import it.qualebex.qualebex.dataModels.PurchaseHistory;
import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.qualebex.ui.listener.PayBillingEventListener;
import it.qualebex.qualebex.ui.listener.ProductsEventListener;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PayBillingCtrl implements PayBillingEventListener {
    /**
     * Set by the latest subscribe or update lookup; it is null when the product was not in the
     * map.
     */
    public ProductDetails productDetails;
    /**
     * Keyed by product id. onPremiumSubscribe lowercases its key before the lookup, while
     * onPremiumSubscribeUpdate uses planId exactly as given.
     */
    public static HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * Lets onPurchaseCompleted ignore a further purchase report while the backend confirmation of
     * an earlier one is still open.
     */
    public static boolean purchaseInProgress = false;
    public final PayBilling payBilling;
    public final ProductsEventListener productsListener;
    /**
     * Written by onPremiumSubscribe and read again when a purchase completes, so the completion is
     * tagged with the offer of the most recent subscribe call on any instance.
     */
    public static String offerTag = "";
    public static boolean isYearly = false;
    public static boolean isMonthly = false;
    /**
     * Stays at this default until a subscribe call finds a pricing phase, then holds that phase's
     * currency until the next such call.
     */
    public static String currencyCode = "EUR";

    public final QualeBexAnalytics analytics;
    public final QualeBexSession session;

    /**
     * Variant without the product-id and restore listeners; both are passed to PayBilling as null.
     */
    public PayBillingCtrl(Activity activity, String userToken, ProductsEventListener productsListener) {
        payBilling = new PayBilling(activity, userToken, this, null,null);
        session = QualeBexSession.getInstance(activity);
        analytics = QualeBexAnalytics.createInstance(activity);
        this.productsListener = productsListener;
    }


    public PayBillingCtrl(Activity activity, String userToken, ProductsEventListener productsListener, CoreController.ParsedResponse<List<String>> productIdResponseListener, CoreController.ParsedResponse<HashMap<String, PurchaseHistory>> restoreResponseListener) {
        payBilling = new PayBilling(activity, userToken, this, productIdResponseListener, restoreResponseListener);
        session = QualeBexSession.getInstance(activity);
        analytics = QualeBexAnalytics.createInstance(activity);
        this.productsListener = productsListener;
    }
    /**
     * Forwards teardown to the PayBilling it owns.
     */
    public void onDestroy() {
        if (payBilling != null) {
            payBilling.onDestroy();
        }
    }

    /**
     * The period flags come from the plan id suffix: an id ending in "Y" sets isYearly, one ending
     * in "M" sets isMonthly, and any other ending clears both. The product id is lowercased with
     * Locale.ROOT so the lookup does not depend on the device language.
     */
    public void onPremiumSubscribe(final String uidToken, PremiumProduct premiumProduct) {
        offerTag = getOfferTag(premiumProduct);
        String planId = premiumProduct.getId();
        isYearly = premiumProduct.getId().endsWith("Y");
        isMonthly = premiumProduct.getId().endsWith("M");
        // An empty map or a missing PayBilling reports a subscription error. A non-empty map that
        // lacks the product does nothing at all, with no error and no purchase flow.
        if (payBilling != null && !productDetailsMap.isEmpty()) {
            productDetails = productDetailsMap.get(premiumProduct.getProductId().toLowerCase(Locale.ROOT));
            if (productDetails != null) {
                List<ProductDetails.SubscriptionOfferDetails> offersDetails = productDetails.getSubscriptionOfferDetails();
                if (offersDetails != null && !offersDetails.isEmpty()) {
                    // The currency and the analytics events use the offer matching offerTag. The
                    // purchase flow below is still launched when no offers exist or none match.
                    ProductDetails.SubscriptionOfferDetails offerDetails = payBilling.getOfferDetails(productDetails.getSubscriptionOfferDetails(), offerTag);
                    if (offerDetails != null) {
                        List<ProductDetails.PricingPhase> price = offerDetails.getPricingPhases().getPricingPhaseList();
                         if(!price.isEmpty()) {
                            currencyCode = price.get(0).getPriceCurrencyCode();
                        }
                        if(analytics != null && !price.isEmpty()){
                            // Joins the promotion tokens with commas, e.g. [A, B, C] gives
                            // "A,B,C". A null list gives an empty string.
                            StringBuilder promoCodeBuilder = new StringBuilder();
                            List<String> listTags = premiumProduct.getPromotionIdToken();
                            if (listTags != null) {
                                for(int i = 0; i < listTags.size(); i++){
                                    promoCodeBuilder.append(listTags.get(i));
                                    if(i < listTags.size() - 1){
                                        promoCodeBuilder.append(",");
                                    }
                                }
                            }
                            analytics.trackPlusPurchaseAttempt(offerTag, promoCodeBuilder.toString(), isYearly, isMonthly);
                            analytics.trackSubscriptionStarted(offerTag,premiumProduct.getPrice(),isYearly,isMonthly, currencyCode);
                        }
                    }
                }
                // Runs for any product found in the map, with the plan id and the offer tag chosen
                // above.
                payBilling.launchPurchaseFlow(productDetails, planId, uidToken, offerTag);
            }
        } else{
            if(productsListener != null) {
                productsListener.onSubscriptionError();
            }
        }
    }

    /**
     * Looks up both the stored purchase and the product details under planId. If any of these
     * steps finds nothing, the call returns silently. The stored purchase's token and the old plan
     * id are handed to the change flow.
     */
    public void onPremiumSubscribeUpdate(final String planId, final String oldPlanId, final String uidToken) {
        if (payBilling != null) {
            HashMap<String, PurchaseDetail> premiumSubscribedProducts = payBilling.getPurchase();
            if (premiumSubscribedProducts != null) {
                PurchaseDetail purchaseDetail = premiumSubscribedProducts.get(planId);
                if (purchaseDetail != null) {
                    if (!productDetailsMap.isEmpty()) {
                        productDetails = productDetailsMap.get(planId);
                        if (productDetails != null) {
                            payBilling.launchChangePurchaseFlow(productDetails, oldPlanId, uidToken, purchaseDetail.getToken());
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops at the first promotion token: it returns that token if it equals INTRO_PROMO ignoring
     * case, otherwise the offer token if that is non-empty. Example: promotions [X, INTRO_PROMO]
     * with offer token "o1" give "o1", while with no offer token the loop moves on and returns the
     * intro token. With no promotions the offer token is used, and anything else, including a null
     * product, gives the empty string.
     */
    public String getOfferTag(PremiumProduct premiumProduct){
        String tag = "";
        String introPromo = "";
        if(premiumProduct != null ){
            List<String> promotions = premiumProduct.getPromotionIdToken();
            if(promotions != null && !promotions.isEmpty()) {
                for (int i = 0; i < promotions.size(); i++){
                    if(promotions.get(i).equalsIgnoreCase(PayBilling.INTRO_PROMO)){
                        return premiumProduct.getPromotionIdToken().get(i);
                    } else if(premiumProduct.getOfferIdToken() != null && !premiumProduct.getOfferIdToken().isEmpty()){
                        return premiumProduct.getOfferIdToken();
                    }
                }
            } else if (premiumProduct.getOfferIdToken() != null && !premiumProduct.getOfferIdToken().isEmpty()){
                introPromo = premiumProduct.getOfferIdToken();
            }
        }
        tag = introPromo;
        return tag;
    }

    @Override
    public void onProductDetails(HashMap<String, ProductDetails> detailsMap) {
        // Replaces the shared map wholesale, so every instance sees the new details.
        productDetailsMap = detailsMap;
    }

    @Override
    public void onPurchaseCompleted(final Purchase purchase, String uuid) {
        // While one purchase is being confirmed, a further completion is dropped, not queued.
        if (purchaseInProgress)
            return;

        purchaseInProgress = true;

        if (productsListener != null) {
            // An empty uuid fails at once without any backend call, and the flag is cleared first
            // so later purchases are not blocked.
            if(uuid.isEmpty()){
                purchaseInProgress = false;
                productsListener.onSubscriptionError();
                return;
            }
            // Hands over the raw purchase JSON, the uuid and the static offerTag; the JSON reply
            // then decides the outcome.
            productsListener.onBuyPremiumProduct(purchase.getOriginalJson(), uuid, offerTag, new CoreController.ParsedResponse<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    if (data.optBoolean("success")) {
                        Log.d("PayBillingCtrl", "Purchase completed");
                        // Only the first product id of the purchase is tracked with Apphud.
                        Apphud.INSTANCE.trackPurchase(purchase.getProducts().get(0), null, QualeBexAnalytics.APP_HUD_PAYWALL_ID, null);
                        if(analytics != null) {
                            analytics.trackSubscribedProperties("Flurry.Subscriber", "true");
                            analytics.trackPlusPurchaseAttempt(offerTag, isYearly, isMonthly, "SUCCESS");
                        }
                        purchaseInProgress = false;
                    } else{
                        if(analytics != null) {
                            String errorString = data.optString("description");
                            analytics.trackPlusPurchaseAttempt(offerTag, isYearly, isMonthly, errorString);
                        }
                        purchaseInProgress = false;
                        // A reply with code ERROR_ALREADY_SUBSCRIBED counts as done: it falls
                        // through to onSubscriptionComplete just like a success.
                        if(!data.optString("code").equalsIgnoreCase("ERROR_ALREADY_SUBSCRIBED"))
                        {
                            productsListener.onSubscriptionError();
                            return;
                        }
                    }
                    productsListener.onSubscriptionComplete();
                }

                @Override
                public void onError(String errorResponse) {
                    Log.e("PayBillingCtrl", errorResponse);
                    if(analytics != null) {
                        // The error text is upper-cased before it is tracked.
                        analytics.trackPlusPurchaseAttempt(offerTag, isYearly, isMonthly, errorResponse.toUpperCase(Locale.ROOT));
                    }
                    purchaseInProgress = false;
                    productsListener.onSubscriptionError();
                }
            });
        }
    }

    /**
     * Returns the JSON of the stored purchase history for that product id, or an empty string when
     * there is none.
     */
    public String getPurchase(String productId) {
        if (payBilling != null) {
            HashMap<String, PurchaseHistory> purchaseHistory = payBilling.getPurchaseHistory();
            if (purchaseHistory != null) {
                PurchaseHistory products = purchaseHistory.get(productId);
                if (products != null)
                    return products.toJson();
            }
        }

        return "";
    }

    /**
     * Takes the UUID of the first entry of a HashMap, so with several purchases which one is
     * returned is not defined. Only when there are no purchases, or no PayBilling, does it fall
     * back to the entitlement key in the session; otherwise the result is empty.
     */
    public String getPurchaseUUID() {
        String uuid = "";
        if (payBilling != null && payBilling.getPurchase() != null && !payBilling.getPurchase().isEmpty()) {
            for (Map.Entry<String, PurchaseDetail> entry : payBilling.getPurchase().entrySet()) {
                uuid = entry.getValue().getUUID();
                break;
            }
        } else if(session != null){
            PremiumEntitlements premiumEntitlements = session.getPremiumEntitlements();
            if(premiumEntitlements != null && premiumEntitlements.getKey() != null){
                uuid = premiumEntitlements.getKey();
            }
        }
        return uuid;
    }
}
