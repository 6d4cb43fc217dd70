/*
 * Paywall host activity: it loads premium products through ProductsCtrl and passes purchase,
 * restore and sign-in actions from its listener interfaces on to ProductsCtrl, PayBillingCtrl and
 * SignActivity. The BILLING_NAVIGATION extra picks the flow: NEWSLETTER shows PayBillingFragment
 * at once, and other values request products in onResume with PayBillingProductResponse. onResume
 * closes the screen when a logged-in user already has premium content or reaches the newsletter
 * flow logged in. A static isPurchasing flag blocks a second subscribe until completion or error
 * clears it.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.PayBillingCtrl;
import it.qualebex.qualebex.core.controllers.ProductsCtrl;
import it.qualebex.qualebex.dataModels.PremiumProduct;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.qualebex.service.PayBilling;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.listener.PaySubscriptionEventListener;
import it.qualebex.qualebex.ui.listener.ProductsEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import app.listeners2.ToolbarClickListener2;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PayBillingActivity extends CoreActivity
		implements PaySubscriptionEventListener, ProductsEventListener {

	public enum BillingNavigation {
		PAY, NEWSLETTER, NONE
	}

	/**
	 * Intent extra keys; open and openSubscriptionSign write CONTENT_ID, CONTENT_NAME,
	 * DIRECT_PAYWALL and BILLING_NAVIGATION, and onCreate reads them back.
	 */
	public static final String PRODUCT = "product_key";
	public static final String SUBSCRIBED = "subscribed_key";
	public static final String LAYOUT_VERSION = "layout_version_key";
	public static final String CONTENT_ID = "content_id_key";
	public static final String CONTENT_NAME = "content_name:key";
	public static final String DIRECT_PAYWALL = "direct_paywall";
	public static final String DARK_MODE = "dark_mode_key";
	public static final String BILLING_NAVIGATION = "billing_navigation_key";

	public PayBillingCtrl billingCtrl;
	public ProductsCtrl productsCtrl;
	public QualeBexSession session;
	public QualeBexAnalytics analytics;
	public View progressContainer;
	public ProgressBar progressBar;

	/**
	 * Cached from the session in onCreate.
	 */
	public boolean payBillingSubscription;

	public String contentId = "";
	public String contentName = "";
	/**
	 * Stays NONE unless the BILLING_NAVIGATION extra says otherwise; onShowPay switches it to PAY.
	 */
	public BillingNavigation navigation = BillingNavigation.NONE;

	/**
	 * Static, so the flag is shared by every instance. It is set in onPremiumSubscribe and cleared
	 * in onSubscriptionComplete and onSubscriptionError.
	 */
	public static boolean isPurchasing = false;

	/**
	 * Entry from content: it sets no BILLING_NAVIGATION extra, so navigation stays NONE and
	 * onResume loads the products.
	 */
	public static void open(Context context, String contentId, String contentName,
	                        boolean directPaywall) {
		final Intent payPlusIntent = new Intent(context, PayBillingActivity.class);

		payPlusIntent.putExtra(PayBillingActivity.CONTENT_ID, contentId);
		payPlusIntent.putExtra(PayBillingActivity.CONTENT_NAME, contentName);
		payPlusIntent.putExtra(PayBillingActivity.DIRECT_PAYWALL, directPaywall);

		context.startActivity(payPlusIntent);
	}

	/**
	 * Entry for newsletter sign-up: navigation is passed as the NEWSLETTER enum name, and
	 * CONTENT_ID is the literal "Settings".
	 */
	public static void openSubscriptionSign(Context context) {
		final Intent payPlusIntent = new Intent(context, PayBillingActivity.class);

		payPlusIntent.putExtra(PayBillingActivity.BILLING_NAVIGATION, BillingNavigation.NEWSLETTER.name());
		payPlusIntent.putExtra(PayBillingActivity.CONTENT_ID, "Settings");
		payPlusIntent.putExtra(PayBillingActivity.DIRECT_PAYWALL, false);

		context.startActivity(payPlusIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay_billing);

		progressContainer = findViewById(R.id.progress_container);
		progressBar = findViewById(R.id.progress);
		progressContainer.setOnTouchListener(new PayBillingTouchListener(this));

		session = QualeBexSession.getInstance(this);
		analytics = QualeBexAnalytics.getInstance(this);

		productsCtrl = new ProductsCtrl(this);

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		// Each extra is read only when present; otherwise contentId and contentName keep their
		// empty-string defaults.
		if (getIntent() != null) {
			if (getIntent().hasExtra(CONTENT_ID)) {
				contentId = getIntent().getStringExtra(CONTENT_ID);
			}
			if (getIntent().hasExtra(CONTENT_NAME)) {
				contentName = getIntent().getStringExtra(CONTENT_NAME);
			}
			if (getIntent().hasExtra(DIRECT_PAYWALL)) {
				getIntent().getBooleanExtra(DIRECT_PAYWALL, false);
			}
		}

		payBillingSubscription = session.isPayBillingSubscription(getContext());

		if (getIntent() != null && getIntent().hasExtra(BILLING_NAVIGATION)) {
			// valueOf needs the exact enum name as written by name(); any other string throws
			// IllegalArgumentException.
			navigation = PayBillingActivity.BillingNavigation.valueOf(getIntent().getStringExtra(BILLING_NAVIGATION));
			if (this.navigation.equals(BillingNavigation.NEWSLETTER)) {
				showNewsletterFragment();
			}
		}
	}

	/**
	 * Called from onCreate, onSubscriptionSign and onSubscriptionComplete. It returns early when
	 * finishing, so no transaction is committed on a closing activity. replace swaps out whatever
	 * activity_container holds, and commitAllowingStateLoss lets it run after state was saved, for
	 * example from an async callback.
	 */
	public final void showNewsletterFragment() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		if (isFinishing()) {
			return;
		}

		final Fragment fragment = new PayBillingFragment();

		final Bundle args = new Bundle();
		args.putString(BILLING_NAVIGATION, BillingNavigation.NEWSLETTER.name());
		fragment.setArguments(args);

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.activity_container, fragment, "PayBillingFragment")
				.commitAllowingStateLoss();
	}

	/**
	 * Both product loaders wrap the caller's listener, so the results are logged after delivery;
	 * the offers version also passes the request params on.
	 */
	public void getOffersProduct(HashMap<String, String> params,
	                             CoreController.ParsedResponse<List<ProductParameters>> responseListener) {
		productsCtrl.getOffersProductList(params, new OffersProductsResponse(responseListener));
	}

	public void getProducts(CoreController.ParsedResponse<List<ProductParameters>> responseListener) {
		productsCtrl.getPremiumProductList(new PremiumProductsResponse(responseListener));
	}

	/**
	 * returns user login state
	 * @return true if user is currently logged, otherwise false
	 */
	@Override
	public boolean isLogged() {
		// Null-safe: returns false before onCreate has set the session.
		return session != null && session.isLoggedIn();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// billingCtrl is released only when it was set.
		if (billingCtrl != null) {
			billingCtrl.onDestroy();
		}
	}

	@Override
	public void onBuyPremiumProduct(String productId, String purchaseToken, String oldPurchase,
	                                CoreController.ParsedResponse<JSONObject> parseResult) {
		productsCtrl.onBuyPremiumProduct(productId, purchaseToken, oldPurchase, parseResult);
	}

	@Override
	public void onClose() {
		finish();
	}

	@Override
	public void onPremiumSubscribe(PremiumProduct product) {
		// Further taps are ignored while a purchase runs; the flag is static, so it also covers
		// other instances of this screen.
		if (isPurchasing)
			return;
		isPurchasing = true;
		// The user token is fetched first, then passed to billingCtrl together with the product;
		// on error only a toast is shown.
		productsCtrl.getPremiumUserToken(new CoreController.ParsedResponse() {
			@Override
			public void onSuccess(Object rspObject) {
				String userToken = (String) rspObject;
				billingCtrl.onPremiumSubscribe(userToken, product);
			}

			@Override
			public void onError(String error) {
				Toast.makeText(PayBillingActivity.this.getContext(), error, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onPremiumSubscribeUpdate(String productId, String purchaseToken, String oldPurchase) {
		// Same token step as onPremiumSubscribe, without the isPurchasing check; billingCtrl gets
		// productId, purchaseToken and the fetched token.
		productsCtrl.getPremiumUserToken(new CoreController.ParsedResponse() {
			@Override
			public void onSuccess(Object rspObject) {
				String userToken = (String) rspObject;
				billingCtrl.onPremiumSubscribeUpdate(productId, purchaseToken, userToken);
			}

			@Override
			public void onError(String error) {
				Toast.makeText(PayBillingActivity.this.getContext(), error, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Content is reloaded on every resume, before the checks below.
		ContentActivity.reloadUrl();

		// && binds tighter than ||, so this reads (logged in with premium content) or (newsletter
		// flow and logged in). Example: a logged-in user without premium closes the screen in
		// NEWSLETTER, but under NONE the same user gets the product request.
		if (session != null && session.isLoggedIn() && session.getPremiumEntitlements() != null
				&& session.getPremiumEntitlements().getPremiumContent() != null
				|| navigation == BillingNavigation.NEWSLETTER && session != null && session.isLoggedIn()) {
			finish();

		} else if (navigation != BillingNavigation.NEWSLETTER) {
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);

			getProducts(new PayBillingProductResponse(this));
		}
	}

	@Override
	public void showPremiumRestoreDialog() {
		// The custom layout replaces the window content after show(); the title is the localized
		// title string followed by a fixed label, and the description puts the second string in
		// quotes.
		final Dialog dialog = new AlertDialog.Builder(getContext()).create();
		dialog.show();
		final LayoutInflater factory = getLayoutInflater();
		final View dialogLayout = factory.inflate(R.layout.view_splash_dialog, null);

		((QualeBexTextView) dialogLayout.findViewById(R.id.dialog_title))
				.setText(String.format("%s %s", getString(R.string.pay_billing_dialog_title), "DailyBrief"));

		((QualeBexTextView) dialogLayout.findViewById(R.id.dialog_desc))
				.setText(String.format("%s \"%s\"", getString(R.string.pay_billing_dialog_desc_1), getString(R.string.pay_billing_dialog_desc_2)));

		//noinspection ConstantConditions
		dialog.getWindow().setContentView(dialogLayout);
		dialogLayout
				.findViewById(R.id.dialog_confirm_btn)
				.setOnClickListener(new ToolbarClickListener2(dialog, 3));
	}

	@Override
	public void onSubscriptionSign() {
		showNewsletterFragment();
	}

	@Override
	public void onSubscriptionComplete() {
		// Clearing the flag first lets onPremiumSubscribe work again before the screen changes.
		isPurchasing = false;

		progressContainer.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		ContentActivity.reloadUrl();

		// A guest who has just bought is sent to the newsletter sign-up fragment; a logged-in user
		// leaves the screen.
		if (!isLogged()) {
			showNewsletterFragment();

		} else {
			finish();
		}
	}

	@Override
	public void onSubscriptionError() {
		// Also releases the purchase lock, then closes the screen after a generic error toast.
		isPurchasing = false;
		Toast.makeText(PayBillingActivity.this.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onSubscriptionRestore() {
		// Checks run in order: a billing controller, a stored purchase UUID, login (guests go to
		// newsletter sign-up through a new instance of this activity), then a user token. Only
		// then is the restore sent with the token, the UUID and the subscription product's
		// purchase.
		if (billingCtrl == null) {
			Toast.makeText(PayBillingActivity.this.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
			return;
		}

		final String purchaseUUID = billingCtrl.getPurchaseUUID();
		final String purchage = billingCtrl.getPurchase(PayBilling.getSubscriptionProduct());
		if (purchaseUUID.isEmpty()) {
			Toast.makeText(PayBillingActivity.this.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();

		} else if (!isLogged()) {
			openSubscriptionSign(getContext());

		} else if (session == null || session.getUser() == null || session.getUser().getToken() == null) {
			Log.e(getClass().getSimpleName(), "Empty user token");
			Toast.makeText(PayBillingActivity.this.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();

		} else {
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			// The overlay is hidden on both outcomes; on success content is reloaded but the
			// screen stays open.
			productsCtrl.onPremiumRestore(session.getUser().getToken(), purchaseUUID, purchage, new CoreController.ParsedResponse() {
				@Override
				public void onSuccess(Object rspObject) {
					ContentActivity.reloadUrl();

					progressContainer.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);

					Toast.makeText(PayBillingActivity.this.getContext(), R.string.premium_restored, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(String error) {
					progressContainer.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);

					Toast.makeText(PayBillingActivity.this.getContext(), error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onSignAndRestore() {
		// Sets the session's restore flag before opening SignActivity with (false, false); onSign
		// opens it with (false, true) and no flag. Neither finishes this screen.
		if (session != null) {
			session.setRestoreSubscription(true, this.getContext());
		}
		SignActivity.openSign(this, false, false);
	}

	@Override
	public void onSign() {
		SignActivity.openSign(this, false, true);
	}

	/**
	 * The newsletter page's pay button: the offers are loaded and shown in its place.
	 */
	@Override
	public void onShowPay() {
		// With PAY, a later onResume reloads products instead of treating the screen as the
		// newsletter flow.
		navigation = BillingNavigation.PAY;
		progressContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		getProducts(new PayBillingProductResponse(this));
	}
}
