/*
 * Checks how each kind of feed entry is shown and where its taps lead, for a reader who follows
 * one other user. showFeed builds the whole scene through the API before it signs the reader in
 * and opens the feed tab of MainActivity. It keeps the followed user, the post's id and the
 * reply's id in fields for the assertions. row finds an entry by its holder class and its text,
 * scrolling so that each position gets bound; it is public and static so that FeedMenuTest can
 * reuse it.
 */
package it.qualebex.qualebex.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentActivityTest;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each kind of feed entry in its row, and its taps: anna follows bruno, who answers anna's comment
 * on a news item, posts (a report and an ad, whose seller anna writes to), follows a channel, and
 * whose post anna comments on.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedEntriesTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private UserModel bruno;
    private String postId;
    private String commentId;
    private FeedFragment fragment;

    /**
     * Posts a comment on the item under the given parent, "0" for a top-level one, and returns the
     * new comment's id from the response. The text goes into the query as given, so spaces are
     * written as '+'.
     */
    private String comment(UserModel by, String item, String parent, String text) throws Exception {
        return api.post("comment/post/?token=" + by.getToken() + "&object_type=item&object_id=" + item + "&parent_id=" + parent
                + "&content=" + text, "").getJSONObject("response").getString("id");
    }

    private void showFeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserModel anna = new UserModel(api.signUp("anna", ""));
        bruno = new UserModel(api.signUp("bruno", ""));
        api.post("subscription/subscribe/?token=" + anna.getToken() + "&type=user&id=" + bruno.getId() + "&name=bruno", "");
        // The inner call posts the reader's top-level comment, and its id becomes the parent of
        // the followed user's reply. The reply's id is what commentId keeps.
        commentId = comment(bruno, "101", comment(anna, "101", "0", "Finalmente"), "Bel+parco");
        api.post("subscription/subscribe/?token=" + bruno.getToken() + "&type=channel&id=1&name=cronaca", "");
        // The followed user makes two posts: a report, whose id is kept in postId, and an ad
        // priced 80, which a later test reads on the content screen.
        JSONObject post = api.post("user/content/post/?token=" + bruno.getToken() + "&object_type=notifications&title=Buca+in+via+Dante", "");
        postId = post.getJSONObject("response").getString("id");
        api.post("user/content/post/?token=" + bruno.getToken() + "&object_type=ads-and-deals&title=Bicicletta&price=80&free=0", "");
        comment(anna, postId, "0", "Segnalata");
        // The session is set only after all the server data exists, so the feed's first load sees
        // every entry.
        QualeBexSession.getInstance(context).updateSessionDetails(null, anna, context);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the feed tab and idling the looper makes the feed fragment current before it
        // is read from the activity.
        activity.bottomBar.tabLayout.getTabAt(BottomBarHandler.FEED_INDEX).select();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (FeedFragment) activity.getCurrentFragment();
        ApiServerRule.await(() -> !fragment.adapter.items.isEmpty() && !fragment.isRefreshing);
    }

    private <T extends RecyclerView.ViewHolder> T row(Class<T> type, int textView, String text) {
        return row(fragment, type, textView, text);
    }

    /** The first row of that kind in the feed whose text view shows text. */
    public static <T extends RecyclerView.ViewHolder> T row(FeedFragment fragment, Class<T> type, int textView, String text) {
        // Each position is scrolled to and the looper idled before its holder is asked for, since
        // unbound positions have none. The first holder of the right class whose text view
        // contains the text is returned, and passing the last item throws an AssertionError that
        // names the kind and the text.
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            fragment.recyclerView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(i);
            if (type.isInstance(holder) && ((TextView) holder.itemView.findViewById(textView)).getText().toString().contains(text)) {
                return type.cast(holder);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing " + text);
    }

    /**
     * Each call consumes the next recorded intent, so calls must follow the order of the clicks
     * that started the activities.
     */
    private Intent started() {
        return shadowOf(fragment.requireActivity()).getNextStartedActivity();
    }

    /**
     * Used for every entry kind whose layout has a profile_name view; the started intent must
     * carry the followed user's id.
     */
    private void assertOpensBrunosProfile(RecyclerView.ViewHolder row) {
        row.itemView.findViewById(R.id.profile_name).performClick();
        assertEquals(bruno.getId(), started().getStringExtra(PublicProfileActivity.PARAM_USER_ID));
    }

    @Test
    public void aFollowedPersonsAnswerOpensTheCommentTheAuthorAndTheMenu() throws Exception {
        showFeed();
        FeedCommentHolder row = row(FeedCommentHolder.class, R.id.feed_user_comment, "Bel parco");
        // A reply row's header names both the user who replied and the author of the comment being
        // answered.
        assertEquals("bruno ha risposto a anna", row.profileName.getText().toString());

        // The comment container opens the reply in ContentNotificationActivity and the content
        // area opens the news item. The top menu then sets the feed menu's content to the followed
        // user.
        row.commentContainer.performClick();
        Intent comment = started();
        assertEquals(ContentNotificationActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(commentId, comment.getStringExtra(ContentNotificationActivity.KEY_COMMENT_ID));
        row.feedContent.performClick();
        assertEquals(ContentActivity.class.getName(), started().getComponent().getClassName());
        assertOpensBrunosProfile(row);
        row.profileTopMenu.performClick();
        assertEquals(bruno.getId(), fragment.menu.content.getId());
    }

    @Test
    public void aFollowedPersonsFollowShowsWhatAndOpensTheAuthorAndTheMenu() throws Exception {
        showFeed();
        // The follow entry is found by its text about the followed channel, and its author and
        // menu taps behave like those of a reply.
        FeedCommentHolder row = row(FeedCommentHolder.class, R.id.feed_user_comment, "segue Cronaca");
        assertOpensBrunosProfile(row);
        row.profileTopMenu.performClick();
        assertEquals(bruno.getId(), fragment.menu.content.getId());
    }

    @Test
    public void aFollowedPersonsPostOpensAndShowsItsAuthor() throws Exception {
        showFeed();
        FeedProfileHolder row = row(FeedProfileHolder.class, R.id.feed_comment_content_title, "Buca in via Dante");
        row.feedContent.performClick();
        assertEquals(ContentActivity.class.getName(), started().getComponent().getClassName());
        assertOpensBrunosProfile(row);
    }

    @Test
    public void aFollowedPersonsAdShowsItsPriceAndItsSellerGetsAMessage() throws Exception {
        showFeed();
        // The ad's ContentActivity is built from the started intent, so the test can find the
        // price row among the reader's items and follow its action button to ContactUserActivity.
        row(FeedProfileHolder.class, R.id.feed_comment_content_title, "Bicicletta").feedContent.performClick();
        ContentActivity ad = Robolectric.buildActivity(ContentActivity.class, started()).setup().get();
        ScrollContentAndCommentsFragment reader = ContentActivityTest.reader(ad);
        FeedPriceHolder price = (FeedPriceHolder) ContentActivityTest.row(reader, FeedPriceHolder.PriceItem.class::isInstance);
        assertEquals("80", price.priceView.getText().toString());
        assertEquals("Scrivi a bruno", price.actionView.getText().toString());

        price.actionView.performClick();
        ContactUserActivity contact = Robolectric.buildActivity(ContactUserActivity.class, shadowOf(ad).getNextStartedActivity()).setup().get();
        contact.messageInput.setText("Ancora disponibile?");
        contact.findViewById(R.id.contact_send).performClick();
        // closeOnDismiss is polled as the sign that the send has finished. The seller's
        // notification list must then hold the message text as the first entry's description.
        ApiServerRule.await(() -> contact.closeOnDismiss);
        assertEquals("Ancora disponibile?", api.post("user/notification/list/?token=" + bruno.getToken(), "")
                .getJSONArray("objects").getJSONObject(0).getString("description"));
    }

    @Test
    public void aCommentOnAFollowedPersonsPostOpensTheCommentThePostsAuthorAndTheMenu() throws Exception {
        showFeed();
        FeedProfileCommentHolder row = row(FeedProfileCommentHolder.class, R.id.feed_user_comment, "Segnalata");
        // A comment on the followed user's post shows that post's title. Its text opens
        // ContentNotificationActivity with the post's id, and the menu's content domain equals the
        // comment id carried in that same intent.
        assertEquals("Buca in via Dante", row.feedContentTitle.getText().toString());

        row.commentText.performClick();
        Intent comment = started();
        assertEquals(postId, comment.getStringExtra(ContentNotificationActivity.KEY_CONTENT_ID));
        assertOpensBrunosProfile(row);
        row.profileTopMenu.performClick();
        assertEquals(comment.getStringExtra(ContentNotificationActivity.KEY_COMMENT_ID), fragment.menu.content.getDomain());
    }
}
