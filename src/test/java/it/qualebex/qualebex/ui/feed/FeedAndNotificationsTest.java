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
import it.qualebex.stubs.ApiServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
    private ApiServer server;

    @Before
    public void start() throws IOException {
        server = ApiServer.start();
        System.setProperty("qualebex.api.server", server.baseUrl());
    }

    @After
    public void stop() {
        System.clearProperty("qualebex.api.server");
        server.stop();
    }

    private JSONObject post(String endpoint, String body) throws IOException, JSONException {
        URL url = new URL(server.baseUrl() + "/www.metro-portal.example/~shared/do/api/mobile-app/" + endpoint);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Signs up on the server; the profile it answers carries the session token. */
    private UserModel signUp(String name) throws IOException, JSONException {
        String authenticate = "user/authenticate/?os_name=android&type=e_mail&value=" + name + "%40example.org&first_name=" + name + "&phase=";
        post(authenticate + "start", "token=null");
        String pin = server.store().pinSentTo("authenticate", "e_mail", name + "@example.org");
        return new UserModel(post(authenticate + "commit&pin=" + pin, "token=null&password=segreta123").getJSONObject("response"));
    }

    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void theFeedShowsTheNewsOfAFollowedChannel() throws Exception {
        UserModel user = signUp("anna");
        post("subscription/subscribe/?token=" + user.getToken() + "&type=channel&id=1&name=cronaca", "");
        QualeBexSession.getInstance(context).updateSessionDetails(null, user, context);

        FeedFragment fragment = show(new FeedFragment());

        await(() -> !fragment.adapter.items.isEmpty() && !fragment.isRefreshing);
        assertEquals("Apre il nuovo parco sul naviglio", fragment.adapter.items.get(0).getTitle());
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = fragment.recyclerView.getChildAt(0).findViewById(R.id.feed_title);
        assertEquals("Apre il nuovo parco sul naviglio", title.getText().toString());
    }

    @Test
    public void openingTheNotificationsListsThemAndClearsTheUnreadCount() throws Exception {
        UserModel anna = signUp("anna");
        UserModel bruno = signUp("bruno");
        post("user/message/send/?token=" + bruno.getToken() + "&id=101&object_id=" + anna.getId() + "&text=Ciao", "");
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);
        NotificationsCtrl.onPushNotificationReceived(context);

        NotificationsFragment fragment = show(new NotificationsFragment());

        assertEquals(0, new PreferencesCtrl(context).getSharedPreferences().getInt(NotificationsCtrl.UNREAD_NOTIFICATIONS, -1));
        await(() -> !fragment.adapter.items.isEmpty());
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
