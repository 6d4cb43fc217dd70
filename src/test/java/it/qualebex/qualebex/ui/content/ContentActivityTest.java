/*
 * Opens ContentActivity for contents served by ApiServerRule and checks the rows its
 * ScrollContentAndCommentsFragment shows. article builds the activity from a content URL, reader
 * waits for the fragment and its first rows, and row and scrollTo find an adapter position by
 * predicate and scroll until its holder is bound. Tests then click views and check the next
 * started intent through Robolectric shadows, or ask the server directly whether a follow or
 * reaction was stored. CommentsTest reuses open and reader.
 */
package it.qualebex.qualebex.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.QuoteSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.ui.content.scroll.DetailsHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.content.scroll.GalleryRowHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.content.scroll.TableHolder;
import it.qualebex.qualebex.ui.content.scroll.WebContentHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.stubs.ApiServerRule;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.function.Predicate;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The article screen, its content served by the API stand-in: title and author, related contents
 * (one opens), tags (followed, also once signed in from the article), the like (the item's
 * reaction), sharing and back, an event's website, the picture's gallery, the comments' sign-in,
 * the body's quote, details, table, gallery, video and web content, a community event's details,
 * website and directions (and, on the site, its article), a film's video and trailer, the body's ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    /**
     * JUnit builds a new rule for each test; its server holds the users, contents, follows and
     * reactions that the tests query.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The intent carries only the source URL built by ContentCtrl.getContentUrl for the id;
     * setup() takes the activity to resumed, and the controller is returned so that a test can
     * pause and restart it later.
     */
    static ActivityController<ContentActivity> article(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra(ContentActivity.PARAM_SOURCE_URL, ContentCtrl.getContentUrl(null, id));
        return Robolectric.buildActivity(ContentActivity.class, intent).setup();
    }

    static ContentActivity open(String id) {
        return article(id).get();
    }

    /** The article's reader, once its rows are shown. */
    public static ScrollContentAndCommentsFragment reader(ContentActivity activity) throws InterruptedException {
        // The reader fragment is added after setup and its recycler only exists once its view is
        // created, so both are polled before a row is read.
        ApiServerRule.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_reader) != null);
        ScrollContentAndCommentsFragment reader = (ScrollContentAndCommentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_reader);
        ApiServerRule.await(() -> reader.recycler != null && reader.recycler.getChildCount() > 0);
        return reader;
    }

    @Test
    public void opensAnArticleAndShowsItsTitleAndAuthor() throws InterruptedException {
        ScrollContentAndCommentsFragment reader = reader(open("101"));
        // Row 0 is the title TextView and row 1 the author block, in that order.
        TextView title = (TextView) reader.recycler.getChildAt(0);

        assertEquals("Apre il nuovo parco sul naviglio", title.getText().toString());
        View author = reader.recycler.getChildAt(1);
        assertEquals("Redazione", ((TextView) author.findViewById(R.id.author_name)).getText().toString());
        assertEquals(View.VISIBLE, author.getVisibility());
    }

    /** The reader's row that shows this view of the screen, shown. */
    static void scrollTo(ScrollContentAndCommentsFragment reader, View view) throws InterruptedException {
        // Views the activity builds itself, such as the related list, the tags and the like
        // footer, are wrapped in ViewItem, so they are matched by identity.
        row(reader, item -> item instanceof ScrollContentAndCommentsAdapter.ViewItem && ((ScrollContentAndCommentsAdapter.ViewItem) item).view == view);
    }

    @Test
    public void aRelatedContentOpensAndTheContentIsNotAmongThem() throws InterruptedException {
        ContentActivity activity = open("101");
        // The related list only fills once its row is bound, which is why the scroll comes first;
        // the content itself must not be listed.
        scrollTo(reader(activity), activity.relatedList);
        ApiServerRule.await(() -> activity.relatedList.getChildCount() > 0);
        for (ContentDetails content : activity.related.contents) assertNotEquals("101", content.getId());

        activity.relatedList.getChildAt(0).performClick();
        // The click's intent builds a second ContentActivity, whose title must be the first
        // related content's.
        ContentActivity related = Robolectric.buildActivity(ContentActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView title = (TextView) reader(related).recycler.getChildAt(0);
        assertEquals(activity.related.contents.get(0).getTitle(), title.getText().toString());
    }

    /** Anna, signed up on the server and into the app. */
    private UserModel signIn() throws IOException, JSONException {
        UserModel anna = new UserModel(api.signUp("anna", ""));
        // Signs the user into the app's session as well, so screens opened afterwards act for this
        // user.
        QualeBexSession.getInstance(RuntimeEnvironment.getApplication()).updateSessionDetails(null, anna, RuntimeEnvironment.getApplication());
        return anna;
    }

    /** The tags' rows of content 101 (parchi, navigli), shown. */
    private static RecyclerView tags(ContentActivity activity) throws InterruptedException {
        // Content 101 has two tags; once both rows are shown, position 1 is navigli.
        scrollTo(reader(activity), activity.tagsList);
        ApiServerRule.await(() -> activity.tagsList.getChildCount() == 2);
        return activity.tagsList;
    }

    /** Whether the user of this token follows the tag navigli on the server. */
    private boolean followsNavigli(String token) {
        try {
            // A plain text check on the subscription list JSON; checked exceptions become
            // AssertionError so the method can be called from an await lambda.
            return api.post("subscription/list/?token=" + token, "").getJSONArray("response").toString().contains("\"id\":\"navigli\"");
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTagIsFollowedOnTheServerAndOpensItsContentsAndAGuestIsSentToSignIn() throws Exception {
        ContentActivity guest = open("101");
        ((TagsAdapter.TagHolder) tags(guest).findViewHolderForAdapterPosition(1)).followButton.performClick();
        assertEquals(SignActivity.class.getName(), Shadows.shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        UserModel anna = signIn();
        ContentActivity activity = open("101");
        TagsAdapter.TagHolder navigli = (TagsAdapter.TagHolder) tags(activity).findViewHolderForAdapterPosition(1);
        assertEquals("navigli", navigli.titleView.getText().toString());
        navigli.followButton.performClick();
        // The follow is confirmed on the server, not in the UI, before the button's label is
        // checked.
        ApiServerRule.await(() -> followsNavigli(anna.getToken()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unfollow), navigli.followButton.getText().toString());
        navigli.titleView.performClick();
        // Tapping the tag's title opens FilteredActivity starting at that tag.
        assertEquals("navigli", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(FilteredActivity.PARAM_START));
    }

    @Test
    public void aReaderWhoSignsInFromTheCommentBoxFollowsATagOnTheServer() throws Exception {
        // The user exists on the server, but the app stays signed out until the sign-in form
        // below.
        api.signUp("anna", "");
        ActivityController<ContentActivity> article = article("101");
        ContentActivity activity = article.get();
        tags(activity);
        // Tapping the comment box while signed out opens SignActivity; the article is paused and
        // stopped, as it would be behind it.
        reader(activity).commentInput.performClick();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        article.pause().stop();
        sign.findViewById(R.id.signup_email_password_btn).performClick();
        // Lets the email and password form appear before its fields are filled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sign.findViewById(R.id.sign_in_email)).setText("anna@example.org");
        ((EditText) sign.findViewById(R.id.sign_in_password)).setText("segreta123");
        sign.findViewById(R.id.sign_in_email_confirm_btn).performClick();
        // The sign-in activity finishes only after a successful sign-in.
        ApiServerRule.await(sign::isFinishing);

        // Coming back must rebuild the tags adapter with loggedIn true; otherwise follow would
        // open sign-in again.
        article.restart().resume();
        ApiServerRule.await(() -> ((TagsAdapter) activity.tagsList.getAdapter()).loggedIn && activity.tagsList.findViewHolderForAdapterPosition(1) != null);
        ((TagsAdapter.TagHolder) activity.tagsList.findViewHolderForAdapterPosition(1)).followButton.performClick();
        // This reads the token the app got at sign-in from the session, since no UserModel from
        // signUp was kept.
        String token = QualeBexSession.getInstance(activity).getUser().getToken();
        ApiServerRule.await(() -> followsNavigli(token));
    }

    /** Whether anna's reaction to content 101 is on the server. */
    private boolean reacted(UserModel anna) {
        try {
            // The token and id go in the form body here, not in the query string.
            return api.post("item/reaction/status/", "token=" + anna.getToken() + "&id=101").getJSONObject("response").getBoolean("reaction");
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theLikeTogglesTheReactionOnTheServer() throws Exception {
        UserModel anna = signIn();
        ContentActivity activity = open("101");
        // The like footer is hidden until the content loads, so the test waits for it to become
        // visible before clicking.
        scrollTo(reader(activity), activity.like.footer);
        ApiServerRule.await(() -> activity.like.footer.getVisibility() == View.VISIBLE);

        activity.like.likeButton.performClick();
        // Each click toggles the reaction on the server; the second click must remove it.
        ApiServerRule.await(() -> reacted(anna));
        assertTrue(activity.like.likeButton.isSelected());
        activity.like.likeButton.performClick();
        ApiServerRule.await(() -> !reacted(anna));
    }

    @Test
    public void showsAllRelatedContentsSharesTheArticleAndGoesBack() throws InterruptedException {
        ContentActivity activity = open("101");
        ScrollContentAndCommentsFragment reader = reader(activity);
        // the related contents' row, above the comments' heading
        reader.recycler.scrollToPosition(reader.adapter.items.size() - 2);
        RecyclerView related = activity.relatedList;
        // Collapsed, the list shows COLLAPSED contents plus one more row; clicking that last row
        // expands it to every related content.
        ApiServerRule.await(() -> related.getChildCount() == ContentAdapter.COLLAPSED + 1);
        related.getChildAt(ContentAdapter.COLLAPSED).performClick();
        assertEquals(activity.related.contents.size(), activity.related.getItemCount());
        assertTrue(activity.related.contents.size() > ContentAdapter.COLLAPSED);

        // shareUrl is set after the content loads; until then the toolbar has nothing to share.
        ApiServerRule.await(() -> activity.toolbar.shareUrl != null);
        activity.toolbar.toolbar.toolbarContent.performClick();
        // The toolbar starts a chooser whose EXTRA_INTENT carries the text being shared.
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("101-nuovo-parco-naviglio.html"));

        // The back icon finishes the activity.
        activity.toolbar.toolbar.backIconContainer.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAppChosenToShareWithIsLoggedAsTheArticlesShare() throws Exception {
        ContentActivity activity = open("101");
        ApiServerRule.await(() -> activity.toolbar.shareUrl != null);
        activity.toolbar.toolbar.toolbarContent.performClick();
        // The chooser carries an IntentSender that reports the app the user picked.
        IntentSender chosen = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        // the host tells which app the user picked
        chosen.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("org.example.chat", "org.example.chat.Share")), null, null);
        // Idling the main looper delivers the sent intent, so the share can be logged before the
        // logs are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The share is expected in the FirebaseAnalytics log, with the content's item id, its
        // brand and the picked app's package as the method.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("Event: share: ")).findFirst().orElse("no share event");
        assertTrue(event, event.contains("item_id=metrodaily_101")
                && event.contains("item_brand_custom=MetroDaily") && event.contains("method=org.example.chat"));
    }

    @Test
    public void anEventsWebsiteRowOpensTheSite() throws InterruptedException {
        ContentActivity activity = open("104");
        ScrollContentAndCommentsFragment reader = reader(activity);
        // Waits until the body has been laid out and its first body item is text.
        ApiServerRule.await(() -> reader.adapter.items.bodyEndsIndex > 0 && reader.adapter.items.get(reader.adapter.items.bodyStartsIndex) instanceof ScrollContentAndCommentsAdapter.TextItem);
        // The website row is two positions before bodyEndsIndex: with bodyEndsIndex 9, it is
        // position 7.
        int website = reader.adapter.items.bodyEndsIndex - 2;
        reader.recycler.scrollToPosition(website);
        ApiServerRule.await(() -> reader.recycler.findViewHolderForAdapterPosition(website) != null);
        reader.recycler.findViewHolderForAdapterPosition(website).itemView.performClick();
        assertEquals("https://www.metro-portal.example/eventi", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePictureOpensTheGalleryAndTheCommentBoxAsksASignedOutReaderToSignIn() throws InterruptedException {
        ContentActivity activity = open("101");
        ScrollContentAndCommentsFragment reader = reader(activity);
        // Position 2 is the picture, after the title and the author.
        ApiServerRule.await(() -> reader.recycler.findViewHolderForAdapterPosition(2) != null);
        reader.recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(GalleryActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        reader.commentInput.performClick();
        assertEquals(SignActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first row that shows such an item, shown. */
    public static RecyclerView.ViewHolder row(ScrollContentAndCommentsFragment reader, Predicate<ScrollPresenter.ScrollItem> kind) throws InterruptedException {
        // A linear search from position 0 for the first matching item; callers wait until such an
        // item exists.
        int position = 0;
        while (!kind.test(reader.adapter.items.get(position))) position++;
        int row = position;
        reader.recycler.scrollToPosition(row);
        ApiServerRule.await(() -> reader.recycler.findViewHolderForAdapterPosition(row) != null);
        return reader.recycler.findViewHolderForAdapterPosition(row);
    }

    @Test
    public void showsTheBodysQuoteDetailsTableGalleryVideoAndWebContent() throws InterruptedException {
        ContentActivity activity = open("110");
        ScrollContentAndCommentsFragment reader = reader(activity);
        // The body's items are only known once bodyEndsIndex has moved past bodyStartsIndex.
        ApiServerRule.await(() -> reader.adapter.items.bodyEndsIndex > reader.adapter.items.bodyStartsIndex);
        TextView quote = (TextView) row(reader, item -> item instanceof ScrollContentAndCommentsAdapter.TextItem
                && ((ScrollContentAndCommentsAdapter.TextItem) item).text.toString().startsWith("Un impianto")).itemView;
        // The quote is a span that covers the text's first character.
        assertEquals(1, ((Spanned) quote.getText()).getSpans(0, 1, QuoteSpan.class).length);

        DetailsHolder details = (DetailsHolder) row(reader, DetailsHolder.DetailsItem.class::isInstance);
        // Collapsed, the details row shows only its heading, and a click adds the body below it.
        assertEquals("Come arrivare", details.textView.getText().toString());
        details.itemView.performClick();
        assertEquals("Come arrivare\nMetro 2, fermata Porta Genova.", details.textView.getText().toString().trim());
        TableHolder table = (TableHolder) row(reader, TableHolder.TableItem.class::isInstance);
        // The table from content 110 has two rows.
        assertEquals(2, table.table.getChildCount());
        assertTrue(row(reader, WebContentHolder.WebContentItem.class::isInstance) instanceof WebContentHolder);

        RecyclerView gallery = ((GalleryRowHolder) row(reader, GalleryRowHolder.GalleryItem.class::isInstance)).recycler;
        ApiServerRule.await(() -> gallery.getChildCount() == 2);
        // Clicking the second picture passes position 1; the default of 0 proves the extra was
        // set.
        gallery.getChildAt(1).performClick();
        Intent pictures = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(1, pictures.getIntExtra(GalleryActivity.PARAM_POSITION, 0));

        row(reader, FilmCoverHolder.FilmCoverItem.class::isInstance).itemView.performClick();
        Intent video = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), video.getComponent().getClassName());
        // The cover passes the video's path under the "videoPath" extra.
        assertEquals("https://www.metro-portal.example/videos/110-hd.mp4", video.getStringExtra("videoPath"));
    }

    @Test
    public void aCommunityEventShowsItsDetailsOpensItsSiteAndTheDirections() throws InterruptedException {
        ContentActivity activity = open("114");
        ScrollContentAndCommentsFragment reader = reader(activity);
        ApiServerRule.await(() -> reader.adapter.items.bodyEndsIndex > 0);
        FeedEventHolder event = (FeedEventHolder) row(reader, FeedEventHolder.FeedEventItem.class::isInstance);
        // The dates and time are joined on two lines from the event's data.
        assertEquals("Dal 21/06/2024 al 23/06/2024\n18:00", event.whenText.getText().toString());
        assertEquals("via dei Mille 12", event.whereText.getText().toString());

        // The label opens the event's site; the map button opens directions to the event's
        // coordinates.
        event.labelText.performClick();
        assertEquals("https://www.cascina-nuova.example/festa", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        event.mapButton.performClick();
        assertEquals("http://maps.google.com/maps?daddr=45.49,9.185", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCommunityEventsWebsiteOnTheSiteOpensThatArticleInTheApp() throws Exception {
        UserModel anna = signIn();
        String page = URLEncoder.encode("https://www.metro-portal.example/cronaca/101-nuovo-parco-naviglio.html", "UTF-8");
        // The event's website is an article page on the portal itself, URL-encoded as a query
        // value.
        String id = api.post("user/content/post/?token=" + anna.getToken() + "&object_type=events&title=Festa&date_from=21/06/2024"
                + "&date_to=23/06/2024&address_street_name=via+Roma&website=" + page, "").getJSONObject("response").getString("id");
        ContentActivity activity = open(id);
        ((FeedEventHolder) row(reader(activity), FeedEventHolder.FeedEventItem.class::isInstance)).labelText.performClick();
        // Resolving the page to an article may take a moment, so the started intent is polled
        // before it is taken.
        ApiServerRule.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        ContentActivity article = Robolectric.buildActivity(ContentActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // The article is opened in the app by the id taken from the page, not in a browser.
        assertEquals("101", article.id);
    }

    @Test
    public void aLongArticleShowsTheServersAdInItsBody() throws InterruptedException {
        ScrollContentAndCommentsFragment reader = reader(open("110"));
        // The ad item arrives after the body, so the test polls the items before looking for its
        // row.
        ApiServerRule.await(() -> reader.adapter.items.stream().anyMatch(AdvHolder.AdvItem.class::isInstance));
        AdvHolder ad = (AdvHolder) row(reader, AdvHolder.AdvItem.class::isInstance);
        // The ad row loads the server's HTML into its WebView.
        assertTrue(Shadows.shadowOf(ad.adWebViewCtrl.webView).getLastLoadDataWithBaseURL().data.contains("Leggi senza pubblicità"));
    }

    @Test
    public void aFilmsCoverPlaysItsVideoAndItsTrailerRowTheTrailer() throws InterruptedException {
        ContentActivity activity = open("115");
        ScrollContentAndCommentsFragment reader = reader(activity);
        row(reader, FilmCoverHolder.FilmCoverItem.class::isInstance).itemView.performClick();
        // The cover and the trailer row each start VideoFullscreenActivity with their own
        // "videoPath".
        assertEquals("https://www.metro-portal.example/videos/115-hd.mp4", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("videoPath"));

        row(reader, FilmTrailerHolder.FilmTrailerItem.class::isInstance).itemView.performClick();
        Intent trailer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("https://www.metro-portal.example/videos/115-trailer-hd.mp4", trailer.getStringExtra("videoPath"));
    }
}
