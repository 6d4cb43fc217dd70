/*
 * Turns the product-list reply for the billing screen into a displayed PayBillingFragment. It
 * takes the first ProductParameters from the reply, or the bundled product list read from a raw
 * JSON resource when any offer token equals PayBilling.INTRO_PROMO ignoring case. The first
 * product's lowercased id then creates the billing controller and fills the fragment arguments.
 * After the fragment replaces the activity container, the code hides the progress overlay, may
 * show a restore dialog and reports the shown offer to analytics. Every failure path shows the
 * generic error toast, and most of them also close the activity.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PayBillingCtrl;
import it.qualebex.qualebex.dataModels.PremiumProduct;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.network.CoreController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayBillingFallbackResponse implements CoreController.ParsedResponse {

    /**
     * The owning activity; this class reads and writes its views, its controller field and its
     * analytics.
     */
    public final PayBillingActivity activity;
    /**
     * Offer id tokens from the offers step; they are only scanned for the intro-promo marker.
     */
    public final List tokens;

    public PayBillingFallbackResponse(PayBillingActivity activity, List tokenList) {

        this.activity = activity;
        this.tokens = tokenList;

    }


    @Override
    public void onError(String message) {

        // An error hides the overlay and closes the activity, so only the toast remains visible.
        this.activity.progressContainer.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(this.activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
        this.activity.finish();

    }

    @Override
    public void onSuccess(Object response) {
        String subscriptionId;
        ProductParameters fallbackProductInfo;
        boolean introPromo;
        // Unchecked cast: a reply that is not a list of ProductParameters fails here or when an
        // element is read.
        List<ProductParameters> productList = (List<ProductParameters>) response;

        if (productList != null) {

            if (!productList.isEmpty()) {

                // The reply is usable only when its first entry carries a product list; otherwise
                // the screen closes with an error.
                if (((ProductParameters) productList.get(0)).getProductList() != null) {

                    InputStream productIs;
                    Writer writerProduct;
                    String productJson;
                    JSONObject productJsonObject;

                    List<String> serviceTokens = this.tokens;

                    // with the intro promo among the offers, the bundled product list is used
                    introPromo = false;
                    // The loop stops at the first token equal to the marker, ignoring case. Each
                    // token is the receiver of equalsIgnoreCase, so no token may be null.
                    for (String serviceToken : serviceTokens) {

                        if (serviceToken.equalsIgnoreCase(PayBilling.INTRO_PROMO)) {

                            introPromo = true;
                            break;
                        }
                    }

                    if (introPromo) {

                        // The bundled JSON is read fully into a string as UTF-8, in chunks of 1024
                        // chars.
                        productIs = activity.getContext().getResources().openRawResource(R.raw.premium_product_list);

                        writerProduct = new StringWriter();

                        char[] buffer = new char[1024];

                        // A read error is swallowed and leaves whatever was read so far; the
                        // stream is closed in finally either way.
                        try {

                            Reader reader = new BufferedReader(new InputStreamReader(productIs, StandardCharsets.UTF_8));
                            int n;

                            while ((n = reader.read(buffer)) != -1) {
                                writerProduct.write(buffer, 0, n);
                            }

                        } catch (IOException ignored) {

                        } finally {
                            try {
                                productIs.close();
                            } catch (IOException ignored) {
                            }
                        }

                        productJson = writerProduct.toString();

                        try {

                            // If the bundled text is not valid JSON, for example after a partial
                            // read, the server's first entry is used instead.
                            productJsonObject = new JSONObject(productJson);
                            ProductParameters bundledProductInfo = new ProductParameters(productJsonObject);

                            // Bundled data that parses but has no product list closes the activity
                            // and leaves fallbackProductInfo null, so no fragment is shown.
                            if (bundledProductInfo.getProductList() == null) {

                                Toast.makeText(activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                                this.activity.finish();
                                fallbackProductInfo = null;

                            } else {

                                fallbackProductInfo = bundledProductInfo;

                            }

                        } catch (JSONException e) {

                            fallbackProductInfo = productList.get(0);

                        }

                    } else {

                        fallbackProductInfo = productList.get(0);

                    }

                    // From here down, any null or empty step falls through to the generic error
                    // toast at the end without closing the activity.
                    if (fallbackProductInfo != null) {

                        List<PremiumProduct> premiumProducts = fallbackProductInfo.getProductList();

                        if (premiumProducts != null && !premiumProducts.isEmpty()) {

                            PremiumProduct product = premiumProducts.get(0);

                            if (product != null) {

                                // Lowercasing with Locale.ROOT keeps the id the same on every
                                // device locale; the id selects the subscription for the billing
                                // controller and for analytics.
                                subscriptionId = product.getProductId().toLowerCase(Locale.ROOT);

                                if (!subscriptionId.isEmpty()) {

                                    activity.billingCtrl = new PayBillingCtrl(activity, subscriptionId, activity);

                                    Configuration configuration = activity.getResources().getConfiguration();
                                    int darkModeVal = configuration.uiMode;
                                    // The whole uiMode value is compared, not a masked field, so
                                    // only these two exact values count as dark mode.
                                    boolean isDarkModeActive = darkModeVal == 32 || darkModeVal == 33;

                                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                    Fragment fragment = new PayBillingFragment();
                                    Bundle fragmentBundle = new Bundle();
                                    // Fragment arguments: the PAY navigation name, the layout
                                    // string, the parceled product data, the dark-mode flag and
                                    // whether the activity already has a subscription.
                                    fragmentBundle.putString("billing_navigation_key", PayBillingActivity.BillingNavigation.PAY.name());
                                    fragmentBundle.putString("layout_version_key", fallbackProductInfo.getLayout());
                                    fragmentBundle.putParcelable("product_key", fallbackProductInfo);
                                    fragmentBundle.putBoolean("dark_mode_key", isDarkModeActive);
                                    fragmentBundle.putBoolean("subscribed_key", activity.payBillingSubscription);

                                    fragment.setArguments(fragmentBundle);
                                    // replace removes any fragment already in the container, and
                                    // commitAllowingStateLoss lets the commit run even after state
                                    // was saved.
                                    fragmentManager.beginTransaction().replace(R.id.activity_container, fragment, "PayBillingFragment").commitAllowingStateLoss();

                                    activity.progressContainer.setVisibility(View.GONE);
                                    activity.progressBar.setVisibility(View.GONE);

                                    // An existing subscription also opens the restore dialog on
                                    // top of the pay fragment.
                                    if (activity.payBillingSubscription) {

                                        activity.showPremiumRestoreDialog();
                                    }

                                    if (activity.analytics != null) {

                                        StringBuilder promotionIdTokensSb = new StringBuilder();
                                        List<String> offerInAppPromoIdToken;

                                        // Promotion tokens are collected only when there is a
                                        // second product, and they are compared position by
                                        // position with the first product's tokens.
                                        if (premiumProducts.size() > 1) {

                                            offerInAppPromoIdToken = (premiumProducts.get(1)).getPromotionIdToken();

                                            int promotionIdTokenInd = 0;

                                            while (promotionIdTokenInd < offerInAppPromoIdToken.size()) {

                                                // Only tokens that match, ignoring case, at the same
                                                // index are kept. The first product's token list
                                                // must be at least as long as the second's, or get
                                                // throws IndexOutOfBoundsException.
                                                if (offerInAppPromoIdToken.get(promotionIdTokenInd).equalsIgnoreCase((String) product.getPromotionIdToken().get(promotionIdTokenInd))) {

                                                    promotionIdTokensSb.append(offerInAppPromoIdToken.get(promotionIdTokenInd));

                                                    // A comma follows each kept token except the one at
                                                    // the last index. For example, second-product tokens
                                                    // [a, b, c] against first-product tokens [a, x, c]
                                                    // give "a,c".
                                                    if (promotionIdTokenInd < offerInAppPromoIdToken.size() - 1) {

                                                        promotionIdTokensSb.append(",");
                                                    }

                                                }

                                                ++promotionIdTokenInd;
                                            }

                                        }

                                        // An empty token string is sent when there is only one
                                        // product or when no position matches.
                                        activity.analytics.trackValuePropositionViewed(subscriptionId, promotionIdTokensSb.toString(), fallbackProductInfo.getLayout(), activity.contentId, activity.contentName);


                                    }

                                    // Returning here skips the error toast at the end, which every
                                    // other path inside this branch reaches.
                                    return;

                                }

                            }

                        }

                    }

                    Toast.makeText(activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                    activity.finish();

                }

            } else {

                Toast.makeText(activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                activity.finish();
            }

        } else {

            Toast.makeText(activity.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
            activity.finish();
        }


    }
}
