/*
 * Exercises the menu of feed entries in MainActivity's feed tab: which entries each row's menu
 * offers, and what reporting, blocking, following, hiding and deleting send to the server. open
 * clicks a row's menu view, waits for the sheet and returns its entry titles. tap then clicks the
 * laid-out entry with a given title, and pickFirstReason answers the report-reason dialog that
 * follows a report. Results are checked by asking the server through ask and list, polled with
 * await because the menu's requests complete asynchronously, and by the latest toast.
 */
package it.qualebex.qualebex.ui.feed.controller;

import static it.qualebex.stubs.ApiServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.FeedEntriesTest;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu of a feed entry, from the feed tab of users signed up on the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedMenuTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private FeedFragment feed;

    /** The server's answer to user at endpoint. */
    private JSONObject ask(String endpoint, UserModel user) {
        // Adds the token with '&' or '?' depending on whether the endpoint already has a query, so
        // "user/ignore/list/" becomes "user/ignore/list/?token=" plus the token. Checked
        // exceptions become AssertionError, which lets the call run inside await lambdas.
        try {
            return api.post(endpoint + (endpoint.contains("?") ? "&" : "?") + "token=" + user.getToken(), "");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JSONArray list(String endpoint, UserModel user, String key) {
        // Returns null when the answer has no array under that key, so the callers' length() calls
        // depend on the key being present.
        return ask(endpoint, user).optJSONArray(key);
    }

    private String comment(UserModel by, String item, String parent, String text) throws Exception {
        return api.post("comment/post/?token=" + by.getToken() + "&object_type=item&object_id=" + item + "&parent_id=" + parent
                + "&content=" + text, "").getJSONObject("response").getString("id");
    }

    /**
     * Posts a report with a fixed title as the given user and returns its id.
     */
    private String post(UserModel by) throws Exception {
        return api.post("user/content/post/?token=" + by.getToken() + "&object_type=notifications&title=Buca+in+via+Dante", "")
                .getJSONObject("response").getString("id");
    }

    /** The feed tab of the main screen, signed in as user, once loaded. */
    private void showFeedOf(UserModel user) throws Exception {
        // The session is updated before the activity is built, so the feed's first load is made as
        // that user.
        QualeBexSession.getInstance(context).updateSessionDetails(null, user, context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.bottomBar.tabLayout.getTabAt(BottomBarHandler.FEED_INDEX).select();
        shadowOf(Looper.getMainLooper()).idle();
        feed = (FeedFragment) activity.getCurrentFragment();
        await(() -> !feed.adapter.items.isEmpty() && !feed.isRefreshing);
    }

    private <T extends RecyclerView.ViewHolder> T row(Class<T> type, int textView, String text) {
        return FeedEntriesTest.row(feed, type, textView, text);
    }

    /** Opens a row's menu and answers its entries, once shown. */
    private List<String> open(View menu) throws Exception {
        menu.performClick();
        // Polls until the sheet container is visible; the titles are then read from the menu
        // adapter's items, not from the views.
        await(() -> feed.menu.dialogView.sheetContainer.getVisibility() == View.VISIBLE);
        List<String> titles = new ArrayList<>();
        for (Feed entry : feed.menu.dialogView.adapter.items) titles.add(entry.getTitle());
        return titles;
    }

    /** Taps the menu's entry of that title. */
    private void tap(String title) {
        // Idles first so the entry rows are laid out, then matches each child of the sheet's first
        // child by its exact title. It idles again after the click, so the click's effects run
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView entries = (RecyclerView) feed.menu.dialogView.sheetContainer.getChildAt(0);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView entry = entries.getChildAt(i).findViewById(R.id.bottom_sheet_feed_title);
            if (entry != null && entry.getText().toString().equals(title)) {
                entries.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    private void pickFirstReason() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    }

    /**
     * anna follows bruno, who answers her comment on a news item and follows a channel; she comments
     * on his post.
     */
    @Test
    public void aCommentIsReportedAnAnswerReportsItsContentAFollowBlocksItsUserAfterAConfirmationWithTheServersMessageAndARefreshLeavesThemOut() throws Exception {
        UserModel anna = new UserModel(api.signUp("anna", ""));
        UserModel bruno = new UserModel(api.signUp("bruno", ""));
        api.post("subscription/subscribe/?token=" + anna.getToken() + "&type=user&id=" + bruno.getId() + "&name=bruno", "");
        comment(bruno, "101", comment(anna, "101", "0", "Finalmente"), "Bel+parco");
        api.post("subscription/subscribe/?token=" + bruno.getToken() + "&type=channel&id=1&name=cronaca", "");
        String onPost = comment(anna, post(bruno), "0", "Segnalata");
        showFeedOf(anna);
        String cancel = context.getString(android.R.string.cancel);

        // A comment on the followed user's post offers only reporting, and reporting it adds
        // "comment:" plus its id to the server's reported list.
        assertEquals(List.of("Segnala", cancel), open(row(FeedProfileCommentHolder.class, R.id.feed_user_comment, "Segnalata").profileTopMenu));
        tap("Segnala");
        pickFirstReason();
        await(() -> api.server.store().reported().equals(List.of("comment:" + onPost)));

        // The reply row also offers blocking, and its report targets the news item, so the
        // reported list grows to the comment and then item:101, in that order.
        assertEquals(List.of("Blocca utente", "Segnala", cancel), open(row(FeedCommentHolder.class, R.id.feed_user_comment, "Bel parco").profileTopMenu));
        tap("Segnala");
        pickFirstReason();
        await(() -> api.server.store().reported().equals(List.of("comment:" + onPost, "item:101")));

        assertEquals(List.of("Blocca utente", cancel), open(row(FeedCommentHolder.class, R.id.feed_user_comment, "segue Cronaca").profileTopMenu));
        // Blocking first replaces the sheet's entries with a confirmation. The ignore list stays
        // empty until OK is tapped; after that it holds the followed user, and a toast names them.
        tap("Blocca utente");
        assertEquals(Feed.FeedType.CONFIRM, feed.menu.dialogView.adapter.items.get(0).getFeedType());
        assertEquals(0, list("user/ignore/list/", anna, "response").length());
        tap(context.getString(android.R.string.ok));
        await(() -> list("user/ignore/list/", anna, "response").length() == 1);
        assertEquals(bruno.getId(), list("user/ignore/list/", anna, "response").getJSONObject(0).getString("id"));
        await(() -> "bruno è stato bloccato".equals(ShadowToast.getTextOfLatestToast()));

        // a refresh of the feed lists none of bruno's entries
        feed.onRefresh();
        // onRefresh is called directly, and the feed is inspected only after isRefreshing clears.
        await(() -> !feed.isRefreshing);
        assertTrue(feed.adapter.items.stream().noneMatch(entry -> bruno.getId().equals(entry.getSourceUserId())));
    }

    /** anna follows the zone where bruno posts. */
    @Test
    public void theAuthorsMenuFollowsTheAuthorThenHidesTheirContentsWithTheServersMessage() throws Exception {
        UserModel anna = new UserModel(api.signUp("anna", ""));
        // The author signs up in the zone the reader follows, so their post reaches the reader's
        // feed through the zone and not through a user follow.
        UserModel bruno = new UserModel(api.signUp("bruno", "&zone=Navigli"));
        api.post("subscription/subscribe/?token=" + anna.getToken() + "&type=zone&id=Navigli&name=Navigli", "");
        post(bruno);
        showFeedOf(anna);
        View menu = row(FeedHolder.class, R.id.feed_title, "Buca in via Dante").authorController.menuView;

        assertEquals("Segui", open(menu).get(0));
        tap("Segui");
        // Following is checked through the like status for the author's id. When the menu is
        // opened again, its first entry turns into unfollowing.
        await(() -> ask("user/like/status/?object_type=item&object_id=" + bruno.getId(), anna).optJSONObject("response").optBoolean("enabled"));
        assertEquals("Smetti di seguire", open(menu).get(0));
        tap("Non mostrarmi più questi contenuti");
        // Hiding adds one entry of type user with the author's id to the reader's dislike list,
        // and a toast then names the author.
        await(() -> list("user/dislike/list/", anna, "objects").length() == 1);
        JSONObject hidden = list("user/dislike/list/", anna, "objects").getJSONObject(0);
        assertEquals("user", hidden.getString("type"));
        assertEquals(bruno.getId(), hidden.getString("id"));
        await(() -> "Non vedrai più i contenuti di bruno".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** bruno comments on anna's post, which she then deletes. */
    @Test
    public void theMenuOfOnesOwnPostDeletesItFromTheServerAndTheFeed() throws Exception {
        UserModel anna = new UserModel(api.signUp("anna", ""));
        UserModel bruno = new UserModel(api.signUp("bruno", ""));
        // The other user's comment on the reader's own post gives the reader's feed a row for that
        // comment, and its menu offers deletion.
        comment(bruno, post(anna), "0", "Segnalata");
        showFeedOf(anna);

        assertEquals(List.of("Elimina contenuto", context.getString(android.R.string.cancel)),
                open(row(FeedProfileCommentHolder.class, R.id.feed_user_comment, "Segnalata").profileTopMenu));
        // Deleting empties the feed, and the server's "?_=list" listing for the reader then holds
        // no objects.
        tap("Elimina contenuto");
        await(() -> feed.adapter.items.isEmpty());
        assertEquals(0, list("?_=list", anna, "objects").length());
    }
}
