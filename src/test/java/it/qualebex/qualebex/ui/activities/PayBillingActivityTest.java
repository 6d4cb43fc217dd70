package it.qualebex.qualebex.ui.activities;

import static it.qualebex.stubs.ApiServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.Purchase;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataControllers.PremiumUserCtrl;
import it.qualebex.qualebex.dataModels.ProductParameters;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.PayBillingFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.PrivacyHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;
import it.qualebex.network.CoreController;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The paywall and the premium subscription, with products and entitlements from the API stand-in.
 * This device has no app store, so the store's answers (the offers of the subscription, a
 * finished purchase) are handed in by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBillingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final QualeBexSession session = QualeBexSession.getInstance(context);
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** Signs anna up on the server and into the app. */
    private UserModel signIn() throws IOException, JSONException {
        UserModel user = new UserModel(api.signUp("anna", ""));
        session.updateSessionDetails(null, user, context);
        return user;
    }

    private static PayBillingActivity open(Intent intent) {
        return Robolectric.buildActivity(PayBillingActivity.class, intent).setup().get();
    }

    /** The newsletter page, which stays open for a guest; its pay button loads the offers. */
    private PayBillingActivity openNewsletter() {
        return open(new Intent(context, PayBillingActivity.class)
                .putExtra(PayBillingActivity.BILLING_NAVIGATION, PayBillingActivity.BillingNavigation.NEWSLETTER.name()));
    }

    /** The paywall of the newsletter page, once the store named the subscription's offers. */
    private static PayBillingFragment paywall(PayBillingActivity activity) throws InterruptedException {
        // the store answers the offer query of the subscription
        activity.getProducts(new CoreController.ParsedResponse<List<ProductParameters>>() {
            @Override
            public void onSuccess(List<ProductParameters> products) {
                new ProductOffersResponse(new PayBillingProductResponse(activity), products.get(0))
                        .onSuccess(List.of("p-plus-mensile"));
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("PayBillingFragment") instanceof PayBillingFragment
                && ((PayBillingFragment) activity.getSupportFragmentManager().findFragmentByTag("PayBillingFragment")).btn1View != null);
        return (PayBillingFragment) activity.getSupportFragmentManager().findFragmentByTag("PayBillingFragment");
    }

    @Test
    public void listsTheServersProductsOnceTheStoreNamesItsOffers() throws Exception {
        PayBillingActivity activity = openNewsletter();
        PayBillingFragment paywall = paywall(activity);
        assertEquals("Continua a leggere con Plus", paywall.titleView.getText().toString());
        assertEquals("4,99 € al mese", paywall.btn1View.getText().toString());
        assertEquals("49,99 € all'anno", paywall.btn2View.getText().toString());
        assertFalse(activity.isFinishing());

        // the terms open in the browser; a guest is offered the sign-in
        paywall.privacy2View.performClick();
        assertEquals(PrivacyHelper.PRIVACY_CONDITION_APP_URL, shadowOf(activity).getNextStartedActivity().getDataString());
        paywall.signContainerView.performClick();
        assertEquals(SignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // with no purchase on this device there is nothing to restore
        paywall.restoreBtnView.performClick();
        assertEquals(context.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
        // the second offer starts its purchase
        paywall.btn2View.performClick();
        assertTrue(PayBillingActivity.isPurchasing);
        PayBillingActivity.isPurchasing = false;
        // a subscriber from another platform signs in to restore
        paywall.contentSubMatchBtnView.performClick();
        assertTrue(session.isRestoreSubscription(context));
        paywall.requireView().findViewById(R.id.toolbar_skip_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPurchaseIsTriedAgainAfterTheStoresError() throws Exception {
        // the store has not described the product: the purchase ends in an error and the paywall closes
        PayBillingActivity first = openNewsletter();
        paywall(first).btn2View.performClick();
        await(first::isFinishing);
        assertEquals(context.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());

        PayBillingActivity second = openNewsletter();
        paywall(second).btn2View.performClick();
        await(second::isFinishing);
    }

    @Test
    public void aPurchaseCountsOnlyOnceTheServerGrantsIt() throws Exception {
        UserModel user = signIn();
        PayBillingActivity activity = open(new Intent(context, PayBillingActivity.class));
        // the products arrive; with no store on this device the paywall closes
        await(activity::isFinishing);
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"it.qualebex.plus.monthly\","
                + "\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"obfuscatedAccountId\":\"uuid-1\"}", "signature");
        PremiumUserCtrl premium = new PremiumUserCtrl(activity);

        // the store reports the purchase: the server keeps the receipt but does not take it as paid
        activity.billingCtrl.onPurchaseCompleted(purchase, "plus-monthly");
        await(() -> {
            try {
                return api.post("premium/purchase/list", "token=" + user.getToken()).getJSONArray("response").length() == 1;
            } catch (IOException | JSONException e) {
                throw new AssertionError(e);
            }
        });
        fetchEntitlements(premium);
        assertFalse(premium.isPremiumSubscription());

        // the purchase service confirms it
        api.server.store().grantEntitlement("anna@example.org", "plus-monthly", "ANDROID", 30);
        fetchEntitlements(premium);
        assertTrue(premium.isPremiumSubscription());
    }

    /** Loads the user's entitlements into the session, as after a sign-in. */
    private static void fetchEntitlements(PremiumUserCtrl premium) throws InterruptedException {
        AtomicBoolean answered = new AtomicBoolean();
        premium.fetchUserPremium(new CoreController.ParsedResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean paid) {
                answered.set(true);
            }

            @Override
            public void onError(String error) {
                answered.set(true);
            }
        });
        await(answered::get);
    }

    @Test
    public void restoringWithoutAPurchaseLeavesTheUserUnpaid() throws Exception {
        UserModel user = signIn();
        session.setRestoreSubscription(true, context);
        PremiumUserCtrl premium = new PremiumUserCtrl(open(new Intent(context, PayBillingActivity.class)));

        premium.onPremiumRestore("", "", user.getToken());

        await(() -> !session.isRestoreSubscription(context));
        assertFalse(premium.isPremiumSubscription());
    }

    @Test
    public void theProfileTabsPremiumAccountEditsTheNewsletterAddress() throws Exception {
        UserModel user = signIn();
        api.server.store().grantEntitlement("anna@example.org", "plus-monthly", "IOS", 30);
        new PreferencesCtrl(context).getEditor().putInt(EditorialPrefsActivity.COUNT, 3).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomBar.tabLayout.getTabAt(BottomBarHandler.PROFILE_INDEX).select();
        SettingsFragment tab = (SettingsFragment) main.getCurrentFragment();
        await(() -> tab.premiumAccountRow.getVisibility() == View.VISIBLE);
        tab.premiumAccountRow.performClick();
        PremiumProfileActivity profile = Robolectric.buildActivity(PremiumProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> profile.progressContainer.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, profile.descriptionText.getVisibility());
        assertEquals("anna@example.org", profile.emailField.getText().toString());

        // the address kept, the newsletter switched on
        profile.newsletterSwitch.setChecked(true);
        profile.findViewById(R.id.premium_profile_confirm_btn).performClick();
        await(profile::isFinishing);
        JSONObject newsletter = api.post("premium/newsletter/show?token=" + user.getToken(), "").getJSONObject("response");
        assertEquals("anna@example.org", newsletter.getString("e_mail"));
        assertTrue(newsletter.getBoolean("enabled"));
    }
}
