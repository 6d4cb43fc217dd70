/*
 * Adds session-backed premium state on top of the product controller. Entitlement fetches write
 * their result into the shared QualeBexSession, or clear it on error, and report subscriber
 * properties to analytics when an analytics instance exists. Restoring a purchase first calls the
 * parent restore with the access token, then fetches entitlements through
 * RestoreSubscriptionResponse. Loading the product list creates the PayBillingCtrl for the first
 * returned product with this object as its listener, so a completed subscription reloads content
 * and closes a PayBillingActivity host. Several paths treat session as possibly null and obtain it
 * from the view's context when needed.
 */
package it.qualebex.qualebex.dataControllers;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.PayBillingCtrl;
import it.qualebex.qualebex.core.controllers.ProductsCtrl;
import it.qualebex.qualebex.dataModels.PremiumEntitlements;
import it.qualebex.qualebex.dataModels.PremiumProfile;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.qualebex.ui.activities.PayBillingActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.listener.ProductsEventListener;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import renbetra.CallbackRunnable;
import renbetra.ProductResponseHandler;

/**
 * Loads, restores and caches premium entitlements in QualeBexSession, and sets up the billing
 * controller from the product list.
 */
public class PremiumUserCtrl extends ProductsCtrl implements ProductsEventListener {

    /**
     * Created only in getPremiumProductList, so it stays null until a product list load succeeds
     * or falls back in onError; onDestroy checks for that.
     */
    public PayBillingCtrl payBillingCtrl;

    public QualeBexSession session;

    /**
     * Set only by the three-argument constructor; getUserPremiumKey sends them as they are, while
     * the restore path first replaces null with an empty string.
     */
    public String purchaseToken, orderId;

    /**
     * Set only by the first constructor; every analytics call is guarded by a null check, so
     * instances built with purchase identifiers do no tracking.
     */
    public QualeBexAnalytics analytics;

    public PremiumUserCtrl(VolleyUi view) {
        super(view);
        this.session = QualeBexSession.getInstance(view.getContext());
        this.analytics = QualeBexAnalytics.getInstance(view.getContext());
    }

    public PremiumUserCtrl(VolleyUi view, String purchaseToken, String orderId) {
        super(view);
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.session = QualeBexSession.getInstance(view.getContext());
    }


    /**
     * Requires a non-empty access token; otherwise it logs and shows a generic error toast with no
     * network call. The entitlement fetch after a successful restore uses this object's fields,
     * not the purchaseToken and orderId parameters.
     */
    public void onPremiumRestore(String purchaseToken, String orderId, String accessToken)
    {
        if (accessToken != null && !accessToken.isEmpty()){
           super.onPremiumRestore(accessToken,purchaseToken,orderId, new CoreController.ParsedResponse() {
               @Override
               public void onError(String error) {
                   // On failure the restore flag is cleared, so restoreSubscription takes the
                   // plain fetch path next time; a null session is first obtained from the view's
                   // context, and the step is skipped when there is no context.
                   if (session == null) {
                       if (getView().getContext() != null) {
                           session = QualeBexSession.getInstance(getView().getContext());
                           session.setRestoreSubscription(false, getView().getContext());
                       }
                   } else {
                       session.setRestoreSubscription(false, getView().getContext());
                   }
                   if (analytics != null)
                       analytics.trackSubscribedProperties("plusUser", "false");
                   Log.e(getClass().getSimpleName(), error);
                   if (getView() != null && getView().getContext() != null)
                       Toast.makeText(getView().getContext(), error, Toast.LENGTH_SHORT).show();

               }

               @Override
               public void onSuccess(Object response) {

                   JSONObject premiumSubscription = (JSONObject) response;
                   Log.d(getClass().getSimpleName(), "Subscription restore");
                   PremiumUserCtrl ctrl = PremiumUserCtrl.this;
                   // Null identifiers become empty strings before the entitlement request; for
                   // example, an instance from the one-argument constructor sends "" for both.
                   if (ctrl.purchaseToken == null) ctrl.purchaseToken = "";
                   if (ctrl.orderId == null) ctrl.orderId = "";
                   ctrl.getPremiumEntitlements(accessToken, ctrl.purchaseToken, ctrl.orderId, new RestoreSubscriptionResponse(ctrl));
               }
           });
        }
        else {
            Log.e(getClass().getSimpleName(), "Empty user token");
            if (getView() != null && getView().getContext() != null)
                Toast.makeText(getView().getContext(), R.string.generic_error, Toast.LENGTH_LONG).show();
        }
    }

    // Loads the product list through the parent implementation, bypassing this class's override
    public static void loadParentProductList(PremiumUserCtrl ctrl, String userToken) {
        ctrl.superGetPremiumProductList(new ProductResponseHandler(ctrl, userToken));
    }

    public void restoreSubscription(String userToken)
    {
        // Returns without doing anything when no session can be obtained because there is no view
        // or context.
        if (session == null) {
            if (getView() == null || getView().getContext() == null)
                return;
            session = QualeBexSession.getInstance(getView().getContext());
        }
        String subscriptionId = session.getSubscriptionOffer(getView().getContext());
        // The restore path runs only when the session's restore flag is set and a subscription
        // offer id is stored. Its CallbackRunnable is posted to the UI thread, which needs the
        // view's context to be an Activity. Every other case falls back to fetchUserPremium.
        if (session.isRestoreSubscription(getView().getContext()) && !subscriptionId.isEmpty())
            ((Activity) getView().getContext()).runOnUiThread(new CallbackRunnable(this,userToken, 0));
        else
            fetchUserPremium();
    }


    /**
     * Refreshes the cached entitlements with empty purchase token and order id. Success stores
     * them in the session and tags the user as a subscriber, and an error removes any stored
     * subscription. Does nothing when session is null.
     */
    public void fetchUserPremium()
    {
        if (session == null) {
            return;
        }
        getPremiumEntitlements("", "", new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {
                PremiumEntitlements entitlements = (PremiumEntitlements) response;
                session.setPremiumSubscription(entitlements, getView().getContext());
                if (analytics != null) {
                    analytics.trackSubscribedProperties("Flurry.Subscriber", "true");
                    analytics.trackSubscribedProperties("plusUser", "true");
                }
            }

            @Override
            public void onError(String error) {
                session.removePremiumSubscription(getView().getContext());
                if (analytics != null)
                    analytics.trackSubscribedProperties("plusUser", "false");
            }
        });
    }

    /**
     * Same refresh as fetchUserPremium() but reports the outcome to the callback after the session
     * update; when session is null it returns without ever calling the callback.
     */
    public void fetchUserPremium(CoreController.ParsedResponse<Boolean> callback) {
        if (session == null) {
            return;
        }
        getPremiumEntitlements("", "", new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {
                PremiumEntitlements entitlements = (PremiumEntitlements) response;
                session.setPremiumSubscription(entitlements, getView().getContext());
                if (analytics != null) {
                    analytics.trackSubscribedProperties("Flurry.Subscriber", "true");
                    analytics.trackSubscribedProperties("plusUser", "true");
                }
                callback.onSuccess(true);
            }

            @Override
            public void onError(String error) {
                session.removePremiumSubscription(getView().getContext());
                if (analytics != null)
                    analytics.trackSubscribedProperties("plusUser", "false");
                callback.onError(error);
            }
        });
    }


    /**
     * Answers from the cached entitlement key with no request when that key is non-empty.
     * Otherwise it fetches with this object's purchaseToken and orderId, caches the result and
     * passes its key on.
     */
    public void getUserPremiumKey(CoreController.ParsedResponse<String> callback) {
        if (!getPremiumKey().isEmpty()) {
            callback.onSuccess(getPremiumKey());
        } else
            getPremiumEntitlements(purchaseToken, orderId, new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object response) {
                    PremiumEntitlements entitlements = (PremiumEntitlements) response;
                    session.setPremiumSubscription(entitlements, getView().getContext());
                    if (analytics != null) {
                        analytics.trackSubscribedProperties("Flurry.Subscriber", "true");
                        analytics.trackSubscribedProperties("plusUser", "true");
                    }
                    callback.onSuccess(entitlements.getKey());
                }

                @Override
                public void onError(String error) {
                    session.removePremiumSubscription(getView().getContext());
                    if (analytics != null)
                        analytics.trackSubscribedProperties("plusUser", "false");
                    callback.onError(error);
                }
            });

    }

    /**
     * Returns an empty string rather than null when no entitlements are cached, which
     * getUserPremiumKey treats as a cache miss.
     */
    public String getPremiumKey()
    {
        if(session.getPremiumEntitlements()!=null)
        return session.getPremiumEntitlements().getKey();
        else return "";
    }

    public PayBillingCtrl getPayBillingCtrl() {
        return payBillingCtrl;
    }

    /**
     * Uses the title of the cached premium content as the product id, returning "" when
     * entitlements, content or title is missing.
     */
    public String getProductId()
    {
        if(session.getPremiumEntitlements()!=null &&
                session.getPremiumEntitlements().getPremiumContent()!=null &&
                session.getPremiumEntitlements().getPremiumContent().getTitle()!=null)
        return session.getPremiumEntitlements().getPremiumContent().getTitle();
        else return "";
    }

    public void onDestroy() {
        if(payBillingCtrl!=null) payBillingCtrl.onDestroy();
    }

    /**
     * Closes the host only when the view's context is a PayBillingActivity, so callbacks from
     * other screens leave their activity open.
     */
    public void finish() {
        if(getView()!=null && getView().getContext()!=null && getView().getContext() instanceof PayBillingActivity) {
            ((Activity) getView().getContext()).finish();
        }
    }

    /**
     * Sets up billing before handing the list on; loadParentProductList is the way to get the
     * parent behaviour without this step.
     */
    @Override
    public void getPremiumProductList(CoreController.ParsedResponse<List<ProductParameters>> callback) {
        super.getPremiumProductList(new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object response) {
                List<ProductParameters> productParametersList = (List<ProductParameters>) response;
                String productId="";
                // Only the first product of the first parameters entry is used. For example, an id
                // "Plus_Monthly" becomes "plus_monthly", and Locale.ROOT keeps that result
                // independent of the device language.
                if (productParametersList != null && !productParametersList.isEmpty()) {
                    if (productParametersList.get(0).getProductList() != null){
                        productId = productParametersList.get(0).getProductList().get(0).getProductId().toLowerCase(Locale.ROOT);
                        if (!productId.isEmpty())
                        {
                            payBillingCtrl = new PayBillingCtrl((Activity) getView().getContext(), productId,PremiumUserCtrl.this);
                            // Any stored subscription is cleared once a product is offered, first
                            // obtaining the session from the view's context if it is null.
                            if (session == null) {
                                if (getView().getContext() != null) {
                                    session = QualeBexSession.getInstance(getView().getContext());
                                    session.removePremiumSubscription(getView().getContext());
                                }
                            } else {
                                session.removePremiumSubscription(getView().getContext());
                            }
                            // Returning here means the trailing onError is reached only when the
                            // list is null or empty, its first entry has no product list, or the
                            // product id is empty.
                            callback.onSuccess(productParametersList);
                            return;
                        }
                        else
                            Toast.makeText(getView().getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                    }
                }
                callback.onError("");
            }

            @Override
            public void onError(String error) {
                // When the list request fails, billing is still set up from the cached premium
                // content title, provided entitlements and content are present; the callback gets
                // the error either way.
                if (session!= null && session.getPremiumEntitlements()!=null && session.getPremiumEntitlements().getPremiumContent()!=null)
                payBillingCtrl = new PayBillingCtrl((Activity) getView().getContext(), session.getPremiumEntitlements().getPremiumContent().getTitle().toLowerCase(Locale.ROOT),PremiumUserCtrl.this);
                callback.onError(error);
            }
        });
    }


    @Override
    public void getNewsletterShow(CoreController.ParsedResponse<PremiumProfile> callback) {
        super.getNewsletterShow(callback);
    }

    @Override
    public void onSubscriptionComplete() {
        // Reached through PayBillingCtrl, which holds this object as its listener.
        ContentActivity.reloadUrl();
        finish();
    }

    @Override
    public void onSubscriptionError() {
        // The toast needs a view context, but finish() runs regardless and does its own checks.
        if( getView()!=null && getView().getContext()!=null)
        Toast.makeText(getView().getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    public boolean isPremiumSubscription(){
        // True when the session holds entitlements with premium content; neither the key nor the
        // title is checked.
        return session != null && session.getPremiumEntitlements() != null && session.getPremiumEntitlements().getPremiumContent() != null;
    }

    /**
     * A static method cannot call super, so this private bridge lets loadParentProductList reach
     * the parent's getPremiumProductList.
     */
    private void superGetPremiumProductList(CoreController.ParsedResponse response) {
        super.getPremiumProductList(response);
    }

}
