/*
 * Wraps the premium-subscription and newsletter REST calls. Most methods first ask getToken for a
 * token through an anonymous subclass of JsonObjectCallback. Its onSuccess receives the token and
 * sends the request with a listener built from the callback and the caller's listener. Its onError
 * only shows a server-error toast, so the caller's listener hears nothing when the token step
 * fails. The getPremiumEntitlements overload that takes a token, and onPremiumRestore, skip
 * getToken and handle replies inline. The device and app fields set in the constructor are sent
 * with the product-list requests.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.PremiumBought;
import it.qualebex.qualebex.dataModels.PremiumEntitlements;
import it.qualebex.qualebex.dataModels.PremiumProfile;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProductsCtrl extends UICtrl {
    /**
     * The API level as decimal text, e.g. "34" for SDK_INT 34.
     */
    public final String osVersion;
    public final String appVersion;
    public final String deviceId;
    public final String packageName;

    public ProductsCtrl(VolleyUi view) {
        super(view);
        Context context = view.getContext();

        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // The app version and package name are both fixed strings, not read from the running app.
        appVersion = "7.0.5";
        deviceId = GuestSessionCtrl.getDeviceId(context);
        packageName = "it.qualebex.milanotoday";
    }

    public void getPremiumBought(CoreController.ParsedResponse<PremiumBought> responseListener) {
        // Inside these callbacks, this passed to the reply listener is the anonymous callback, not
        // the ProductsCtrl; the caller's listener is passed next to it.
        getToken(new PremiumBoughtCallback(this, responseListener) {
            @Override
            public void onSuccess(String data) {
                ((APICtrl) rest).getPremiumBought(data, new PremiumBoughtListener(this, responseListener));
            }

            @Override
            public void onError(String errorResponse) {
                // A token failure ends with a long toast; responseListener is not called, so a
                // caller waiting on it gets no reply.
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.server_error),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * Same token-then-request pattern; the reply is delivered as a single ProductParameters.
     */
    public void getPremiumPurchaseList(CoreController.ParsedResponse<ProductParameters> responseListener) {
        getToken(new ProductParametersItemCallback(this, responseListener) {
            @Override
            public void onSuccess(String data) {
                ((APICtrl) rest).getPremiumPurchaseList(data, new ProductParametersItemListener(this, responseListener));
            }

            @Override
            public void onError(String errorResponse) {
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.server_error),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * Sends the OS version, app version, device id and package name with the token; the reply is a
     * list of ProductParameters.
     */
    public void getPremiumProductList(CoreController.ParsedResponse<List<ProductParameters>> responseListener) {
        getToken(new ProductParametersCallbacks(this, responseListener) {
            @Override
            public void onSuccess(String data) {

                ((APICtrl) rest).getPremiumProductList(
                        data,
                        osVersion,
                        appVersion,
                        deviceId,
                        packageName,
                        new ProductParametersResponse(this, responseListener));
            }

            @Override
            public void onError(String errorResponse) {
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.server_error),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * Same request as getPremiumProductList, with the caller's header map passed through as well.
     */
    public void getOffersProductList(HashMap<String, String> headers, CoreController.ParsedResponse<List<ProductParameters>> responseListener) {
        getToken(new ProductParametersCallback(this, responseListener) {
            @Override
            public void onSuccess(String data) {

                ((APICtrl) rest).getPremiumProductList(
                        data,
                        osVersion,
                        appVersion,
                        deviceId,
                        packageName,
                        headers,
                        new ProductParametersResponseListener(this, responseListener));
            }

            @Override
            public void onError(String errorResponse) {
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.server_error),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * Same token-then-request pattern; the reply is delivered as a String.
     */
    public void getPremiumUserToken(CoreController.ParsedResponse<String> responseListener) {
        getToken(new PremiumUuidCallback(this, responseListener) {
            @Override
            public void onSuccess(String data) {
                ((APICtrl) rest).getPremiumUserToken(data, new PremiumUuidListener(this, responseListener));
            }

            @Override
            public void onError(String errorResponse) {
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.server_error),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * Both keys may be null and are passed through unchanged. The overload below sends the same
     * request with a token the caller already holds.
     */
    public void getPremiumEntitlements(@Nullable final String uuidEntitlementKey, @Nullable final String apphudUserID, final CoreController.ParsedResponse<PremiumEntitlements> responseListener) {
        getToken(new PremiumEntitlementsCallback(this, responseListener) {
            @Override
            public void onSuccess(String data) {
                ((APICtrl) rest).getPremiumEntitlements(
                        data,
                        uuidEntitlementKey,
                        apphudUserID,
                        new PremiumEntitlementsListener(this, responseListener));
            }

            @Override
            public void onError(String errorResponse) {
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.server_error),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * Without the getToken step there is no toast here, and every outcome, success or failure,
     * reaches responseListener.
     */
    public void getPremiumEntitlements(String token,@Nullable final String uuidEntitlementKey, @Nullable final String apphudUserID, final CoreController.ParsedResponse<PremiumEntitlements> responseListener) {

        ((APICtrl) rest).getPremiumEntitlements(
                token,
                uuidEntitlementKey,
                apphudUserID,
                new CoreDefaultErrorResponseListener<JSONObject>(responseListener) {
                    @Override
                    public void onError(VolleyError error) {
                        // A Volley error without a message is reported as the error_loading text.
                        if(error.getMessage() == null)
                            responseListener.onError(getView().getContext().getString(R.string.error_loading));
                        else
                            responseListener.onError(error.getMessage());
                    }
                    @Override
                    public void onSuccess(JSONObject resp) {
                        // Success needs both "success" true and a "response" object. For example,
                        // {"success":true} alone is reported as an error with "description", which
                        // optString turns into an empty string when absent.
                        if(resp.optBoolean("success")){
                            JSONObject responseJSON = resp.optJSONObject("response");
                            if(responseJSON != null){
                                responseListener.onSuccess(new PremiumEntitlements(responseJSON));
                            } else {
                                responseListener.onError(resp.optString("description"));
                            }
                        } else {
                            responseListener.onError(resp.optString("description"));
                        }
                    }
                });
    }

    /**
     * The purchase JSON is Base64-encoded before it is sent with the token, uuid and offer tag.
     */
    public void onBuyPremiumProduct(String payJson, final String uuid, final String offerTag, final CoreController.ParsedResponse<JSONObject> responseListener) {
        getToken(new JsonObjectCallback(this, responseListener) {
            @Override
            public void onSuccess(String data) {
                try {
                    // URL_SAFE uses '-' and '_' in place of '+' and '/'. Padding and line breaks
                    // remain because NO_PADDING and NO_WRAP are not set, and getBytes uses the
                    // platform default charset.
                    final String encodedPayJson = Base64.encodeToString(payJson.getBytes(), Base64.URL_SAFE);

                    ((APICtrl) rest).onBuyPremiumProduct(data, encodedPayJson, uuid, offerTag, new JsonObjectResponseListener(this, responseListener));
                } catch (Exception e) {
                    // Any exception while encoding or building the request goes to the listener
                    // with its message, which can be null.
                    responseListener.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String errorResponse) {
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.server_error),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * Same token-then-request pattern; the reply is delivered as a PremiumProfile.
     */
    public void getNewsletterShow(CoreController.ParsedResponse<PremiumProfile> responseListener) {
        getToken(new PremiumProfileCallback(this, responseListener) {
            @Override
            public void onSuccess(String data) {
                ((APICtrl) rest).getNewsletterShow(data, new PremiumProfileListener(this, responseListener));
            }

            @Override
            public void onError(String errorResponse) {
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.server_error),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }

    /**
     * The newsletter name and the operation flag are sent unchanged; the reply is passed on as
     * JSON.
     */
    public void onEditNewsletter(final String name,final boolean operation, CoreController.ParsedResponse<JSONObject> responseListener) {
        getToken(new ProductCallbacks(this, responseListener) {
            @Override
            public void onSuccess(String data) {
                ((APICtrl) rest).onEditNewsletter(data, name, operation, new ProductJsonResponse(this, responseListener));
            }

            @Override
            public void onError(String errorResponse) {
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.server_error),
                        Toast.LENGTH_LONG
                ).show();
            }
        });
    }
    
    /**
     * Runs without getToken: the request carries only the entitlement key, the Apphud user id and
     * the encoded purchase JSON.
     */
    public void onPremiumRestore(String uuidEntitlementKey, String apphudUserID, String payEncodedJson, final CoreController.ParsedResponse<JSONObject> responseListener) {

        try {
            final String encodedPayJson = Base64.encodeToString(payEncodedJson.getBytes(), Base64.URL_SAFE);

            ((APICtrl) rest).onPremiumRestore(uuidEntitlementKey, apphudUserID, encodedPayJson, new CoreDefaultErrorResponseListener<JSONObject>(responseListener) {
                @Override
                public void onError(VolleyError error) {
                    // Same mapping as in getPremiumEntitlements: a Volley error without a message
                    // becomes the error_loading text.
                    if(error.getMessage() == null)
                        responseListener.onError(getView().getContext().getString(R.string.error_loading));
                    else
                        responseListener.onError(error.getMessage());
                }
                @Override
                public void onSuccess(JSONObject response) {
                    // On success the whole reply object goes to the listener, not a parsed model.
                    if(response.optBoolean("success")){
                        responseListener.onSuccess(response);
                    } else {
                        responseListener.onError(response.optString("description"));
                    }
                }
            });
        } catch (Exception e) {
            // Encoding or request-building failures are reported as the generic_error text, not as
            // the exception message.
            responseListener.onError(getView().getContext().getString(R.string.generic_error));
        }
    }

    /**
     * A token callback that keeps the caller's listener (callback) for the reply's listener of the
     * request it starts.
     */
    public abstract static class JsonObjectCallback implements CoreController.ParsedResponse<String> {
        public final ProductsCtrl controller;
        /**
         * Stored as a raw type, so it accepts a listener of any result type.
         */
        public final CoreController.ParsedResponse callback;

        public JsonObjectCallback(ProductsCtrl controller, CoreController.ParsedResponse callback) {
            this.controller = controller;
            this.callback = callback;
        }
    }

    /**
     * Adds nothing to JsonObjectCallback; this class and the ones below only give each request's
     * token callback its own type.
     */
    public abstract static class PremiumBoughtCallback extends JsonObjectCallback {
        public PremiumBoughtCallback(ProductsCtrl controller, CoreController.ParsedResponse callback) {
            super(controller, callback);
        }
    }

    public abstract static class PremiumEntitlementsCallback extends JsonObjectCallback {
        public PremiumEntitlementsCallback(ProductsCtrl controller, CoreController.ParsedResponse callback) {
            super(controller, callback);
        }
    }

    public abstract static class PremiumProfileCallback extends JsonObjectCallback {
        public PremiumProfileCallback(ProductsCtrl controller, CoreController.ParsedResponse callback) {
            super(controller, callback);
        }
    }

    public abstract static class PremiumUuidCallback extends JsonObjectCallback {
        public PremiumUuidCallback(ProductsCtrl controller, CoreController.ParsedResponse callback) {
            super(controller, callback);
        }
    }

    public abstract static class ProductParametersItemCallback extends JsonObjectCallback {
        public ProductParametersItemCallback(ProductsCtrl controller, CoreController.ParsedResponse callback) {
            super(controller, callback);
        }
    }

    public abstract static class ProductParametersCallback extends JsonObjectCallback {
        public ProductParametersCallback(ProductsCtrl controller, CoreController.ParsedResponse callback) {
            super(controller, callback);
        }
    }
}
