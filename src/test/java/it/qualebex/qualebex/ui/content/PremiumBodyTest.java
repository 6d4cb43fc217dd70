/*
 * Checks under Robolectric that a premium article's body widens from its preview to the full text
 * once the session holds the entitlements the server returns for a store purchase. It also checks
 * that the paywall of a locked body starts the sign-in screen. Both tests open article 107 through
 * ContentActivityTest's helpers. bodyOf opens a fresh activity on each call, so every call
 * reflects the entitlements the session holds at that moment.
 */
package it.qualebex.qualebex.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.PremiumEntitlements;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter.TextItem;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A premium article's body: its preview for a reader without the entitlement, all of it once the
 * user's entitlement key opens it; the paywall under a locked body shows the product's paywall texts
 * and offers the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumBodyTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Waits until the body range is non-empty, since the rows are filled after the activity opens.
     * It then joins, one per line, only the TextItem rows in the half-open range from
     * bodyStartsIndex up to bodyEndsIndex. With start 3 and end 6, rows 3, 4 and 5 are read and
     * any row of another kind adds nothing.
     */
    private static String bodyOf(String id) throws InterruptedException {
        ScrollPresenter.ScrollItems rows = ContentActivityTest.reader(ContentActivityTest.open(id)).adapter.items;
        ApiServerRule.await(() -> rows.bodyEndsIndex > rows.bodyStartsIndex);
        StringBuilder text = new StringBuilder();
        for (int i = rows.bodyStartsIndex; i < rows.bodyEndsIndex; i++) {
            if (rows.get(i) instanceof TextItem) text.append(((TextItem) rows.get(i)).text).append('\n');
        }
        return text.toString();
    }

    @Test
    public void premiumBodyOpensOnlyWithTheEntitlementKey() throws Exception {
        // With no entitlement the body has the preview's opening text but not the passage further
        // in.
        String preview = bodyOf("107");
        assertTrue(preview.contains("Viaggio sotto la città"));
        assertFalse(preview.contains("A trenta metri"));

        // the store tells the server of the purchase; the app keeps the entitlements it is sent
        JSONObject user = api.signUp("sara", "&city=Milano");
        // The grant goes straight into the server's store, so the app can learn of it only through
        // the entitlements endpoint called next with the user's token.
        api.server.store().grantEntitlement("sara@example.org", "plus_monthly", "ANDROID", 30);
        JSONObject entitlements = api.post("premium/entitlements/", "token=" + user.getString("token")).getJSONObject("response");
        // Storing the entitlements in the session singleton is what the next bodyOf call depends
        // on; without this step the reopened article would still show only the preview.
        QualeBexSession.getInstance(RuntimeEnvironment.getApplication())
                .setPremiumSubscription(new PremiumEntitlements(entitlements), RuntimeEnvironment.getApplication());
        assertTrue(bodyOf("107").contains("A trenta metri"));
    }

    @Test
    public void theLockedBodysPaywallOffersASignedOutReaderTheSignIn() throws Exception {
        ContentActivity activity = ContentActivityTest.open("107");
        View paywall = activity.billing.box;
        // The paywall box is not visible as soon as the activity opens, so the test polls for
        // VISIBLE before it reads the title.
        ApiServerRule.await(() -> paywall.getVisibility() == View.VISIBLE);
        assertEquals("Continua a leggere con Plus", ((TextView) paywall.findViewById(R.id.content_paywall_title)).getText().toString());
        // No user is signed in here, so the sign-in button is expected to start SignActivity, read
        // from the activity's shadow.
        paywall.findViewById(R.id.content_paywall_sign_in).performClick();
        assertEquals(SignActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
