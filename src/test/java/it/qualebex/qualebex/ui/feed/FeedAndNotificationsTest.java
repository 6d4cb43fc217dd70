package it.qualebex.qualebex.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed and notifications tabs of a user signed up on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAndNotificationsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** Signs up on the server; the profile it answers carries the session token. */
    private UserModel signUp(String name) throws IOException, JSONException {
        return new UserModel(api.signUp(name, ""));
    }

    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theFeedShowsTheNewsOfAFollowedChannel() throws Exception {
        UserModel user = signUp("anna");
        api.post("subscription/subscribe/?token=" + user.getToken() + "&type=channel&id=1&name=cronaca", "");
        QualeBexSession.getInstance(context).updateSessionDetails(null, user, context);

        FeedFragment fragment = show(new FeedFragment());

        ApiServerRule.await(() -> !fragment.adapter.items.isEmpty() && !fragment.isRefreshing);
        assertEquals("Apre il nuovo parco sul naviglio", fragment.adapter.items.get(0).getTitle());
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = fragment.recyclerView.getChildAt(0).findViewById(R.id.feed_title);
        assertEquals("Apre il nuovo parco sul naviglio", title.getText().toString());
    }

    @Test
    public void openingTheNotificationsListsThemAndClearsTheUnreadCount() throws Exception {
        UserModel anna = signUp("anna");
        UserModel bruno = signUp("bruno");
        api.post("user/message/send/?token=" + bruno.getToken() + "&id=101&object_id=" + anna.getId() + "&text=Ciao", "");
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);
        NotificationsCtrl.onPushNotificationReceived(context);

        NotificationsFragment fragment = show(new NotificationsFragment());

        assertEquals(0, new PreferencesCtrl(context).getSharedPreferences().getInt(NotificationsCtrl.UNREAD_NOTIFICATIONS, -1));
        ApiServerRule.await(() -> !fragment.adapter.items.isEmpty());
        assertTrue(fragment.adapter.items.get(0).getTitle().endsWith("ti ha scritto"));
    }

    @Test
    public void aDeletedContentLeavesTheFeed() throws JSONException {
        FeedFragment fragment = new FeedFragment();
        fragment.adapter = new FeedAdapter(null);
        for (String id : new String[]{"7", "8", "7"}) {
            fragment.adapter.items.add(new FeedModel(new JSONObject().put("object_id", id)));
        }

        fragment.onFeedItemRemove("7");

        assertEquals(1, fragment.adapter.items.size());
        assertEquals("8", fragment.adapter.items.get(0).getContentId().getId());
    }
}
