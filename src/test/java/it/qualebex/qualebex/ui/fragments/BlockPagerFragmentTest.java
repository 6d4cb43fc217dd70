/*
 * Checks the paged home under Robolectric against a local API server started afresh for each test.
 * The tests cover the first page's blocks and paging through every block type, including the
 * skeleton page that loads the next page. They also cover the blog block's link to its channel, an
 * ad impression given consent, retrying after a failed load, and a block with fewer items than
 * slots. start points the app at the server through a system property and builds a plain
 * FragmentActivity host; several tests replace that host with a MainActivity. Asynchronous answers
 * are waited for by a polling await that advances the main looper.
 */
package it.qualebex.qualebex.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;
import it.qualebex.stubs.ApiServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home: its blocks, served by the API stand-in, one per page.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockPagerFragmentTest {

    /**
     * Started in start and stopped in stop, so no two tests share a server.
     */
    private ApiServer server;
    /**
     * Host for fragments added by show and source of started intents; tests that need the real
     * home reassign it to a MainActivity.
     */
    private FragmentActivity activity;

    @Before
    public void start() throws IOException {
        server = ApiServer.start();
        // Set before any activity is built, so every request goes to this test's server.
        System.setProperty("qualebex.api.server", server.baseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Cleared so a later test does not reach a server that has been stopped.
        System.clearProperty("qualebex.api.server");
        server.stop();
    }

    /**
     * Polls up to 500 rounds. Each round advances the main looper's clock by 50 ms, running due
     * tasks, then sleeps 10 ms of real time so background network threads can answer, which gives
     * about 5 s of real sleep in all. The final assertion fails the test if the condition never
     * held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private Fragment show(Fragment fragment) {
        // commitNow runs the transaction at once, so the fragment's view exists when show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void loadsTheFirstPageAndShowsItsHeadline() throws InterruptedException {
        BlockPagerFragment home = (BlockPagerFragment) show(BlockPagerFragment.getInstance());

        // Waits for blocks, a HeadlineFragment as the first page and that fragment's view, which
        // may be created a looper pass after the blocks arrive.
        await(() -> home.isNotEmpty() && home.blockAdapter.fragments.get(0) instanceof HeadlineFragment
                && home.blockAdapter.fragments.get(0).getView() != null);
        // the first page's three blocks, with the home-page ad merged in at its index
        List<String> types = new ArrayList<>();
        for (Block block : home.blockAdapter.getBlocks()) types.add(block.getType());
        assertEquals(Arrays.asList("headlines", "news-double", "ADVERT", "events"), types);
        assertEquals(View.VISIBLE, home.pager.getVisibility());
        TextView title = home.blockAdapter.fragments.get(0).getView().findViewById(R.id.title);
        assertEquals("Apre il nuovo parco sul naviglio", title.getText().toString());
    }

    /**
     * Depth-first walk that adds the text of every TextView in the tree, parents before children,
     * to out.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call sees only the intent from
     * its own click.
     */
    private void assertTapOpensContent(View item) {
        item.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pagesThroughTheHomeShowingEveryBlockTypeWithItsItems() throws InterruptedException, JSONException {
        // COUNT is written before MainActivity is built; here activity is still the plain host,
        // used only as the context for the preferences.
        new PreferencesCtrl(activity).getEditor().putInt(EditorialPrefsActivity.COUNT, 3).apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BlockPagerFragment home = (BlockPagerFragment) ((MainActivity) activity).getCurrentFragment();
        // The home is MainActivity's current fragment, filled once its first page arrives.
        await(() -> !home.blockAdapter.getBlocks().isEmpty());
        Set<String> types = new HashSet<>();
        // The bound is read again each round, so blocks appended when the next page loads are
        // visited too.
        for (int i = 0; i < home.blockAdapter.getBlocks().size(); i++) {
            // Final copy of i for the lambdas below.
            int position = i;
            home.pager.setCurrentItem(position, false);
            // Moving the pager without smooth scroll creates the page's fragment; its view can
            // come a looper pass later.
            await(() -> home.blockAdapter.fragments.get(position) != null && home.blockAdapter.fragments.get(position).getView() != null);
            Block block = home.blockAdapter.getBlocks().get(position);
            BlockFragment fragment = (BlockFragment) home.blockAdapter.fragments.get(position);
            // Each page's fragment must be of the class that createForType picks for its block's
            // type.
            assertEquals(BlockFragment.createForType(block.getType()).getClass(), fragment.getClass());
            types.add(block.getType());
            List<String> shown = new ArrayList<>();
            texts(fragment.getView(), shown);
            // photos show their gallery's title, films only posters; the Outbrain blocks its
            // recommendations, none here
            if (block.getType().equals("photos")) assertTrue(shown.contains(block.getData().getString("title")));
            else if (!block.getType().matches(".*native-ad|films")) {
                // Every other type, unless it matches native-ad or films, must show each of its
                // items' titles in some text view; the message names the type and the texts found.
                for (int n = 0; n < block.getNewsItems().size(); n++) {
                    assertTrue(block.getType() + ": " + shown, shown.contains(block.getNewsItems().get(n).getTitle()));
                }
            }
            // For these types one item view is tapped, and it must open ContentActivity.
            if (block.getType().equals("news-double")) assertTapOpensContent(fragment.getView().findViewById(R.id.second_item));
            if (block.getType().equals("dossier-double")) assertTapOpensContent(fragment.getView().findViewById(R.id.first_premium_item));
            if (block.getType().equals("news-triple")) assertTapOpensContent(fragment.getView().findViewById(R.id.first_item));
            if (block.getType().equals("blog-double")) assertTapOpensContent(fragment.getView().findViewById(R.id.second_item_opinion));
            if (block.getType().equals("reports")) assertTapOpensContent(fragment.getView().findViewById(R.id.item_reports_3));
            if (block.getType().equals("events")) assertTapOpensContent(fragment.getView().findViewById(R.id.event_two));
            if (block.getType().equals("films")) assertTapOpensContent(fragment.getView().findViewById(R.id.film_four));
            // the page after the last block is the skeleton that loads the next page
            if (position == home.blockAdapter.getBlocks().size() - 1 && home.blockAdapter.loadMore) {
                // Moving onto the skeleton page one past the last block starts the next page's
                // load; once blocks are appended the loop continues over them.
                home.pager.setCurrentItem(position + 1, false);
                await(() -> home.blockAdapter.getBlocks().size() > position + 1);
            }
        }
        // Across all pages exactly these 20 types were seen, no more and no fewer, since the sets
        // must be equal.
        assertEquals(new HashSet<>(Arrays.asList("headlines", "news-double", "ADVERT", "events", "films", "news-single-light",
                "dossier-double", "photos", "video-triple", "video-single", "social-image", "social-video", "reports",
                "blog-double", "news-single", "news-five", "news-triple", "custom-html", "native-ad", "news-double-native-ad")), types);
    }

    @Test
    public void theBlogBlocksTitleOpensTheOpinionsChannelWithItsColumns() throws InterruptedException {
        // Built without writing COUNT.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BlockPagerFragment home = (BlockPagerFragment) ((MainActivity) activity).getCurrentFragment();
        await(() -> !home.blockAdapter.getBlocks().isEmpty());
        // the skeleton after each page loads the next, until the blog block has come
        while (home.blockAdapter.getBlocks().stream().noneMatch(block -> block.getType().equals("blog-double"))) {
            // The skeleton sits at index loaded, just after the last block; the wait ends once
            // that page has appended more blocks.
            int loaded = home.blockAdapter.getBlocks().size();
            home.pager.setCurrentItem(loaded, false);
            await(() -> home.blockAdapter.getBlocks().size() > loaded);
        }
        // Position of the first blog-double block, found by looking up the block itself.
        int blog = home.blockAdapter.getBlocks().indexOf(home.blockAdapter.getBlocks().stream().filter(block -> block.getType().equals("blog-double")).findFirst().get());
        home.pager.setCurrentItem(blog, false);
        // The page's view must exist before its toolbar content is tapped.
        await(() -> home.blockAdapter.fragments.get(blog) != null && home.blockAdapter.fragments.get(blog).getView() != null);
        ((BlockFragment) home.blockAdapter.fragments.get(blog)).getToolbar().toolbarContent.performClick();

        // The toolbar tap's recorded intent starts the channel screen, built here by hand.
        ChannelActivity opinions = Robolectric.buildActivity(ChannelActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // A hidden progress container marks the channel as loaded.
        await(() -> opinions.progressContainer.getVisibility() == View.GONE);
        assertEquals("Opinioni", opinions.channel.getTitle());
        // The opinions channel's first block leads with item 103.
        assertEquals("103", opinions.blockAdapter.getBlocks().get(0).getNewsItems().get(0).getId());
    }

    @Test
    public void withConsentAnAdOnTheSecondPageLoadsItsImpression() throws InterruptedException {
        // Consent is set before MainActivity is built, so the home's ad loading already sees it.
        GartetroCMP.setConsent(5, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BlockPagerFragment home = (BlockPagerFragment) ((MainActivity) activity).getCurrentFragment();
        // Four blocks: the first page's three plus the merged ad.
        await(() -> home.blockAdapter.getBlocks().size() == 4);
        // the skeleton after the first page loads the second, whose ad comes third
        home.pager.setCurrentItem(4, false);
        // The second page adds four more blocks; its ad, third on that page, lands at 4 + 2 = 6.
        await(() -> home.blockAdapter.getBlocks().size() == 8);
        assertEquals("ADVERT", home.blockAdapter.getBlocks().get(6).getType());
        home.pager.setCurrentItem(6, false);
        // Waits until the pager has settled on the ad page.
        await(() -> home.pager.getCurrentItem() == 6);
        ViewGroup loaded = home.impressionsCtrl.container;
        // The impression is the last child added to the impressions controller's container, a
        // WebView whose loaded HTML is compared.
        WebView impression = (WebView) loaded.getChildAt(loaded.getChildCount() - 1);
        assertEquals("<img src=\"https://www.metro-portal.example/images/ads/house-newsletter.png\">",
                shadowOf(impression).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aHomeThatFailedLoadsAgainOnRetry() throws IOException, InterruptedException {
        // Started and stopped at once, so nothing answers at this base URL and the first load
        // fails.
        ApiServer down = ApiServer.start();
        System.setProperty("qualebex.api.server", down.baseUrl());
        down.stop();
        BlockPagerFragment home = (BlockPagerFragment) show(BlockPagerFragment.getInstance());
        await(() -> home.retryLayout.getVisibility() == View.VISIBLE);

        // The live server is set before the retry tap so the second load succeeds.
        System.setProperty("qualebex.api.server", server.baseUrl());
        home.retryLayout.performClick();
        // Success fills the adapter and shows the pager.
        await(() -> home.isNotEmpty() && home.pager.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBlockOfItemSlotsHidesTheSlotsItHasNoItemFor() throws JSONException {
        // A news-triple block, which has three slots, is built straight from JSON with only two
        // items, so no server is involved.
        Block block = new Block(new JSONObject("{type: 'news-triple', title: 'Cronaca', items: ["
                + "{type: 'news', id: '1', title: 'Primo', model: 'article'},"
                + "{type: 'news', id: '2', title: 'Secondo', model: 'article'}]}"));
        BlockFragment triple = BlockFragment.getInstance(block, false);
        // Adding the fragment creates its view, binding both items.
        show(triple);

        View view = triple.getView();
        assertEquals("Secondo", ((TextView) view.findViewById(R.id.second_item).findViewById(R.id.title)).getText().toString());
        // The third slot has no item and must be GONE.
        assertEquals(View.GONE, view.findViewById(R.id.third_item).getVisibility());
    }
}
