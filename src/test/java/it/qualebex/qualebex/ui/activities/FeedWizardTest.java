/*
 * Runs the follow wizard for a user signed up on the ApiServerRule server. The wizard is reached
 * by opening FeedFragment for that user, and is then started from the intent the fragment sends.
 * The test picks a city channel, then the national channel, and steps through to the end. It then
 * asks the server whether both follows and the completed flag were stored.
 */
package it.qualebex.qualebex.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The follow wizard of a user signed up on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedWizardTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Checked exceptions are wrapped in AssertionError so that this can be called inside an await
     * condition.
     */
    private JSONObject welcome(UserModel user) {
        try {
            return api.post("subscription/welcome/?token=" + user.getToken(), "").getJSONObject("response");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theWizardFollowsTheChosenCityAndNationalChannelsAndIsCompleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = new UserModel(api.signUp("anna", ""));
        // Storing the signed-up user makes the session hold that user's token for the fragment and
        // the wizard.
        QualeBexSession.getInstance(context).updateSessionDetails(null, user, context);
        // the feed tab sends a user who has not completed the wizard to it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its check on the wizard starts before the
        // wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FeedFragment()).commitNow();
        ApiServerRule.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        FeedWizardActivity activity = Robolectric.buildActivity(FeedWizardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // More than one item means the channels have loaded on top of the trailing row.
        ApiServerRule.await(() -> activity.feedAdapter.getItemCount() > 1);

        // what a card's tap (WizardClickListener) and the next button (ViewActionClickListener) do
        FeedModel channel = activity.feeds.get(0);
        // The card tap and the next button are reproduced by calling onItemClick, setting the
        // subscribe flag and moving the step by hand.
        activity.onItemClick(channel);
        channel.setIsSubscribe(true);
        activity.step = 1;
        activity.showStep();
        // the national step lists the national site's channel, above the trailing row
        FeedModel national = activity.feedAdapter.items.get(0);
        // The national step shows one channel plus the trailing row, so the count is 2.
        assertEquals(2, activity.feedAdapter.getItemCount());
        assertEquals("Italia", national.getTitle());
        activity.onItemClick(national);
        national.setIsSubscribe(true);
        // Steps 2 and 3 are shown in turn; after the last one the activity starts finishing.
        for (int step = 2; step <= 3; step++) {
            activity.step = step;
            activity.showStep();
        }

        // The wait ends only when the activity is finishing and the server counts two
        // subscriptions, because the follows may arrive after the finish.
        ApiServerRule.await(() -> activity.isFinishing() && welcome(user).optInt("subscriptions") == 2);
        assertTrue(welcome(user).getBoolean("wizard_completed"));
        JSONArray followed = api.post("subscription/list/?token=" + user.getToken(), "").getJSONArray("response");
        // The titles are compared as sets, so the order of the server's list does not matter.
        assertEquals(Set.of("Cronaca", "Italia"), Set.of(followed.getJSONObject(0).getString("title"), followed.getJSONObject(1).getString("title")));
    }
}
