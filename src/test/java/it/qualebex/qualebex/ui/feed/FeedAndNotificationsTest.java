/*
 * Drives the feed and notifications fragments under Robolectric against the server that
 * ApiServerRule runs. Each case is prepared with direct API calls, such as sign-ups,
 * subscriptions, comments and messages, and the app is then signed in by updating the
 * QualeBexSession singleton. show hosts a fragment in a bare FragmentActivity, ApiServerRule.await
 * polls until asynchronous loads settle, and idling the main looper lays out rows before they are
 * clicked. Taps are checked through the next started activity's intent. In some cases that intent
 * is used to build the next activity, so the flow is followed one screen further.
 */
package it.qualebex.qualebex.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * The feed and notifications tabs of a user signed up on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAndNotificationsTest {

    /**
     * Application context passed both to the session singleton and to the preferences controller.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** Signs up on the server; the profile it answers carries the session token. */
    private UserModel signUp(String name) throws IOException, JSONException {
        return new UserModel(api.signUp(name, ""));
    }

    /**
     * Builds and resumes a plain FragmentActivity and adds the fragment to its content view with
     * commitNow, so the fragment's views exist when this returns. Every call creates a new host
     * activity.
     */
    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The feed of a user who follows the cronaca channel, once loaded. */
    private FeedFragment showFeedOfCronaca() throws Exception {
        UserModel user = signUp("anna");
        // Following channel 1 on the server is what gives this feed its entries. The app session
        // is set only after that, so the fragment's first load already sees the subscription.
        api.post("subscription/subscribe/?token=" + user.getToken() + "&type=channel&id=1&name=cronaca", "");
        QualeBexSession.getInstance(context).updateSessionDetails(null, user, context);

        FeedFragment fragment = show(new FeedFragment());

        // Entries can appear before refreshing ends, so the test waits for both conditions before
        // it uses the feed.
        ApiServerRule.await(() -> !fragment.adapter.items.isEmpty() && !fragment.isRefreshing);
        return fragment;
    }

    @Test
    public void theFeedShowsTheNewsOfAFollowedChannel() throws Exception {
        FeedFragment fragment = showFeedOfCronaca();
        assertEquals("Apre il nuovo parco sul naviglio", fragment.adapter.items.get(0).getTitle());
        // Idling the main looper lets the RecyclerView lay out its children; before that,
        // getChildAt(0) has no row to read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = fragment.recyclerView.getChildAt(0).findViewById(R.id.feed_title);
        assertEquals("Apre il nuovo parco sul naviglio", title.getText().toString());
    }

    /**
     * Pops the next intent recorded on the host activity's shadow, so each call consumes one
     * started activity, in the order the activities were started.
     */
    private static Intent started(Fragment fragment) {
        return shadowOf(fragment.requireActivity()).getNextStartedActivity();
    }

    @Test
    public void aRowOpensItsContentAndATapOnItsAuthorTheProfile() throws Exception {
        FeedFragment fragment = showFeedOfCronaca();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the first row's source area opens its content, while the same tap on the row at
        // position 2, whose source is a user, opens that user's public profile.
        fragment.recyclerView.getChildAt(0).findViewById(R.id.feed_source).performClick();
        assertEquals(ContentActivity.class.getName(), started(fragment).getComponent().getClassName());

        // Scrolling first makes the RecyclerView bind position 2; findViewHolderForAdapterPosition
        // returns null for a position that is not bound.
        fragment.recyclerView.scrollToPosition(2); // by Giulia R.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.feed_source).performClick();
        assertEquals("u-giulia", started(fragment).getStringExtra(PublicProfileActivity.PARAM_USER_ID));
    }

    @Test
    public void theEmptyFeedsButtonSignsInOrEditsTheFollowedZones() throws Exception {
        // With no session, the empty feed's message view leads to sign-in. After a sign-up and
        // onResume, the action view opens zone editing instead and sets the static isFromSettings
        // flag.
        FeedFragment fragment = show(new FeedFragment());
        fragment.messageView.performClick();
        assertEquals(SignActivity.class.getName(), started(fragment).getComponent().getClassName());

        UserModel anna = signUp("anna");
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);
        fragment.onResume();
        ApiServerRule.await(() -> !fragment.isRefreshing);
        fragment.actionView.performClick();
        Intent edit = started(fragment);
        assertEquals(EditZoneActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(FeedFragment.isFromSettings);
        // The flag is static, so it is reset here; otherwise it would carry over into later tests
        // in the same process.
        FeedFragment.isFromSettings = false;

        // the city's zones, one chosen is followed on the server
        EditZoneActivity zones = Robolectric.buildActivity(EditZoneActivity.class, edit).setup().get();
        ApiServerRule.await(() -> zones.list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Centro", zones.options.get(0).getTitle());
        // Toggling the second zone's switch is followed by polling the server's subscription list
        // until it holds that zone's id, because the follow request completes asynchronously.
        zones.list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_zone_switch).performClick();
        ApiServerRule.await(() -> followed(anna).contains("\"id\":\"Navigli\""));
    }

    /** What the server has the user following. */
    private String followed(UserModel user) {
        try {
            // Checked exceptions are wrapped in AssertionError so that the helper can be called
            // inside the await lambda.
            return api.post("subscription/list/?token=" + user.getToken(), "").getJSONArray("response").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void openingTheNotificationsListsThemAndClearsTheUnreadCount() throws Exception {
        UserModel anna = signUp("anna");
        UserModel bruno = signUp("bruno");
        // The second user's message leaves a notification for the first user on the server. The
        // push hook runs before the fragment is shown, so there is an unread count for the
        // fragment to clear.
        api.post("user/message/send/?token=" + bruno.getToken() + "&id=101&object_id=" + anna.getId() + "&text=Ciao", "");
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);
        NotificationsCtrl.onPushNotificationReceived(context);

        NotificationsFragment fragment = show(new NotificationsFragment());

        // The count is read right after show, with -1 as its default, so a 0 shows the value was
        // written as cleared and not just left unset.
        assertEquals(0, new PreferencesCtrl(context).getSharedPreferences().getInt(NotificationsCtrl.UNREAD_NOTIFICATIONS, -1));
        ApiServerRule.await(() -> !fragment.adapter.items.isEmpty());
        assertTrue(fragment.adapter.items.get(0).getTitle().endsWith("ti ha scritto"));
    }

    @Test
    public void aNotificationOpensItsCommentsItsLinkOrItsAuthorAndTheSettingsOpen() throws Exception {
        NotificationsFragment fragment = show(new NotificationsFragment());
        // Three notifications are built locally: one with an object, link, source and comment
        // destination, one with only a source user, and one with only a link. Together they cover
        // each tap target the rows lead to.
        for (String json : new String[]{"{object_id: '101', link: 'https://news.example/101', source: {object_id: 'u1'}, destination: {object_id: 'c1'}}",
                "{source: {object_id: 'u2'}}", "{link: 'https://news.example/102'}"}) {
            fragment.adapter.items.add(new Notification(new JSONObject(json)));
        }
        // The items are added straight to the adapter's list, so notifyDataSetChanged and a looper
        // idle are needed before any row view exists.
        fragment.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shown = shadowOf(fragment.requireActivity());

        // The first row opens its destination comment, while its author view opens the source's
        // profile. The source-only row opens that profile and is marked read, and the link-only
        // row opens the link in ContentActivity.
        row(fragment, 0).performClick();
        assertEquals("c1", shown.getNextStartedActivity().getStringExtra(ContentNotificationActivity.KEY_COMMENT_ID));
        row(fragment, 0).findViewById(R.id.notification_author).performClick();
        assertEquals("u1", shown.getNextStartedActivity().getStringExtra(PublicProfileActivity.PARAM_USER_ID));
        row(fragment, 1).performClick();
        assertEquals("u2", shown.getNextStartedActivity().getStringExtra(PublicProfileActivity.PARAM_USER_ID));
        assertTrue(fragment.adapter.items.get(1).isRead());
        row(fragment, 2).performClick();
        assertEquals("https://news.example/102", shown.getNextStartedActivity().getStringExtra(ContentActivity.PARAM_SOURCE_URL));
        fragment.requireView().findViewById(R.id.notifications_settings).performClick();
        assertEquals(NotificationSettingsActivity.class.getName(), shown.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplysNotificationOpensItsCommentAndAMessagesTheContent() throws Exception {
        UserModel anna = signUp("anna");
        UserModel bruno = signUp("bruno");
        // The first user's comment, the second user's reply to it and a message leave two
        // notifications for the first user, and the list is polled until it holds exactly two.
        String annas = api.post("comment/post/?token=" + anna.getToken() + "&object_type=item&object_id=101&parent_id=0&content=Bel+parco", "")
                .getJSONObject("response").getString("id");
        String reply = api.post("comment/post/?token=" + bruno.getToken() + "&object_type=item&object_id=101&parent_id=" + annas + "&content=Vero", "")
                .getJSONObject("response").getString("id");
        api.post("user/message/send/?token=" + bruno.getToken() + "&id=101&object_id=" + anna.getId() + "&text=Ciao", "");
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);
        NotificationsFragment fragment = show(new NotificationsFragment());
        ApiServerRule.await(() -> fragment.adapter.items.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shown = shadowOf(fragment.requireActivity());

        // Row 1 is the reply's notification, so its intent carries the reply's id. The comments
        // screen built from that intent is polled until it holds both comments and marks the
        // reply's position for animation.
        row(fragment, 1).performClick();
        ContentNotificationActivity comments = Robolectric.buildActivity(ContentNotificationActivity.class, shown.getNextStartedActivity()).setup().get();
        assertEquals(reply, comments.getIntent().getStringExtra(ContentNotificationActivity.KEY_COMMENT_ID));
        ApiServerRule.await(() -> comments.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container) != null);
        CommentsFragment list = (CommentsFragment) comments.getSupportFragmentManager().findFragmentById(R.id.comments_fragment_container);
        ApiServerRule.await(() -> list.adapter != null && list.adapter.comments.size() == 2 && list.adapter.animateItem == list.adapter.getCommentPosition(reply));

        // Row 0 is the message, which opens ContentActivity on item 101, the id sent with the
        // message.
        row(fragment, 0).performClick();
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, shown.getNextStartedActivity()).setup().get();
        assertEquals("101", content.id);
    }

    /**
     * Valid only for bound positions, since findViewHolderForAdapterPosition gives null for any
     * other; callers idle the looper after filling or scrolling the list.
     */
    private static View row(NotificationsFragment fragment, int position) {
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aDeletedContentLeavesTheFeed() throws JSONException {
        // The fragment is never attached, so only its adapter and removal logic take part in this
        // test.
        FeedFragment fragment = new FeedFragment();
        fragment.adapter = new FeedAdapter(null);
        for (String id : new String[]{"7", "8", "7"}) {
            fragment.adapter.items.add(new FeedModel(new JSONObject().put("object_id", id)));
        }

        // Removing id 7 drops both of its entries, duplicate included, and keeps the entry for 8,
        // which leaves exactly one item.
        fragment.onFeedItemRemove("7");

        assertEquals(1, fragment.adapter.items.size());
        assertEquals("8", fragment.adapter.items.get(0).getContentId().getId());
    }
}
