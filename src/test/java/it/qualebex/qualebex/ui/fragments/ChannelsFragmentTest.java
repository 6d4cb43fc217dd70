/*
 * Exercises the channels tab under Robolectric with a local API server from the JUnit rule. It
 * checks the row kinds the adapter lays out, their texts and where each tappable part of each row
 * leads. It also checks the screens reached from them: a channel pager with its ad, a report's
 * poster profile, a columnist's outside page, event dates and free entry, the events and films
 * lists, and a channel's sub-channels. show puts the fragment in a MainActivity host, and laidOut
 * waits for loading to end and lays the recycler out at a fixed size so rows have views. Tests
 * then read the intents recorded on the host and build the next activity from them by hand.
 */
package it.qualebex.qualebex.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentActivityTest;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsAdapter;
import it.qualebex.qualebex.ui.filtered.films.FilmsAdapter;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.stubs.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The channels tab, its lists served by the API stand-in: one row per kind (the first commit's
 * channel holders), each tap opening a channel or a content.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsFragmentTest {

    /**
     * A fresh server for each test.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Set by show; the intents started by the tab's clicks are read from it.
     */
    private FragmentActivity host;

    /** The tab, loaded and laid out whole. */
    private ChannelsFragment show() throws InterruptedException {
        // The fragment goes over android.R.id.content, where the sub-channel tests later look up
        // the fragment that replaced it.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelsFragment fragment = ChannelsFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return laidOut(fragment);
    }

    private static ChannelsFragment laidOut(ChannelsFragment fragment) throws InterruptedException {
        // A GONE progress container marks the loaded state.
        ApiServerRule.await(() -> fragment.progressContainer.getVisibility() == View.GONE);
        // findViewByPosition gives null for rows that are not laid out, so the recycler is
        // measured and laid out by hand at 480 by 4000 pixels.
        fragment.recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        fragment.recycler.layout(0, 0, 480, 4000);
        return fragment;
    }

    private static View row(ChannelsFragment fragment, int type) {
        // The row's position is the index of its type in getRows; indexOf returns the first row of
        // that type.
        return fragment.recycler.getLayoutManager().findViewByPosition(fragment.adapter.getRows().indexOf(type));
    }

    private static String text(View row, int id) {
        // The view under id must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What a tap on the view opens: a channel's title, a content's URL, the map or a filtered list's source. */
    private String opens(View view) {
        // Clicks, consumes the next recorded intent and maps it by target. ContentActivity gives
        // its source URL extra, ChannelMapActivity the word map, FilteredActivity its source
        // extra. Any other target is read as a channel screen, whose parcelable channel gives the
        // title.
        view.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        if (opened.getComponent().getClassName().equals(ContentActivity.class.getName())) {
            return opened.getStringExtra(ContentActivity.PARAM_SOURCE_URL);
        }
        if (opened.getComponent().getClassName().equals(ChannelMapActivity.class.getName())) return "map";
        if (opened.getComponent().getClassName().equals(FilteredActivity.class.getName())) return opened.getStringExtra(FilteredActivity.PARAM_SOURCE);
        return ((Channel) opened.getParcelableExtra(ChannelActivity.PARAM_CHANNEL)).getTitle();
    }

    @Test
    public void showsEachRowKind() throws InterruptedException {
        ChannelsFragment fragment = show();
        List<String> titles = new ArrayList<>();
        // Six channels in server order; the row kinds checked next are a separate list.
        for (Channel channel : fragment.adapter.getChannels()) titles.add(channel.getTitle());
        assertEquals(List.of("Cronaca", "Italia", "Sport", "Eventi", "Cinema", "Mappa"), titles);
        assertEquals(List.of(ChannelsAdapter.TYPE_HEADER, ChannelsAdapter.TYPE_ARTICLES, ChannelsAdapter.TYPE_EVENTS,
                ChannelsAdapter.TYPE_MAP, ChannelsAdapter.TYPE_LIST, ChannelsAdapter.TYPE_DOSSIER), fragment.adapter.getRows());

        // The header row's subtitle is the first item's title.
        assertEquals("Apre il nuovo parco sul naviglio", text(row(fragment, ChannelsAdapter.TYPE_HEADER), R.id.channel_header_subtitle));
        View articles = row(fragment, ChannelsAdapter.TYPE_ARTICLES);
        assertEquals("Apre il nuovo parco sul naviglio", text(articles, R.id.channel_events_subtitle_1));
        assertEquals("Dossier: la città che cambia", text(articles, R.id.channel_events_subtitle_2));
        assertEquals("Mappa", text(row(fragment, ChannelsAdapter.TYPE_MAP), R.id.channel_map_title));
        // the list leaves out the channels of the other rows
        ViewGroup list = (ViewGroup) row(fragment, ChannelsAdapter.TYPE_LIST);
        // Three channels are left once the other rows have taken theirs, and Sport is the third.
        assertEquals(3, list.getChildCount());
        assertEquals("Sport", ((TextView) list.getChildAt(2)).getText().toString());
        View dossiers = row(fragment, ChannelsAdapter.TYPE_DOSSIER);
        assertEquals("Dossier: la città che cambia", text(dossiers, R.id.channel_events_subtitle_1));
        assertEquals("Dossier: i quartieri al voto", text(dossiers, R.id.channel_events_subtitle_2));
    }

    @Test
    public void eachRowOpensItsChannelOrContent() throws InterruptedException {
        ChannelsFragment fragment = show();
        // Content taps open this base URL followed by the item's id.
        String content = "https://www.news-portal.example/~shared/do/api/mobile-app/item/show/?id=";

        assertEquals("Ultime notizie", opens(row(fragment, ChannelsAdapter.TYPE_HEADER)));

        View articles = row(fragment, ChannelsAdapter.TYPE_ARTICLES);
        // Subtitle and image each open items 101 and 108 in turn, and the button container opens
        // the Italia channel.
        assertEquals(List.of(content + "101", content + "108", content + "101", content + "108", "Italia"), List.of(
                opens(articles.findViewById(R.id.channel_events_subtitle_1)), opens(articles.findViewById(R.id.channel_events_subtitle_2)),
                opens(articles.findViewById(R.id.channel_events_image_1)), opens(articles.findViewById(R.id.channel_events_image_2)),
                opens(articles.findViewById(R.id.channel_events_btn_container))));

        View events = row(fragment, ChannelsAdapter.TYPE_EVENTS);
        List<String> eventsOpen = new ArrayList<>();
        // The first slot's image, subtitle and description open the events list, and the second
        // slot's open the films list.
        for (int id : new int[]{R.id.channel_events_image_container_1, R.id.channel_events_subtitle_1, R.id.channel_events_desc_1,
                R.id.channel_events_image_container_2, R.id.channel_events_subtitle_2, R.id.channel_events_desc_2}) {
            eventsOpen.add(opens(events.findViewById(id)));
        }
        assertEquals(List.of("events", "events", "events", "films", "films", "films"), eventsOpen);

        View map = row(fragment, ChannelsAdapter.TYPE_MAP);
        // The row itself and each of its parts open the map.
        for (View view : List.of(map, map.findViewById(R.id.channel_map_image), map.findViewById(R.id.channel_map_title),
                map.findViewById(R.id.channel_map_desc), map.findViewById(R.id.channel_map_btn))) {
            assertEquals("map", opens(view));
        }

        // The list row's first child opens Cronaca.
        assertEquals("Cronaca", opens(((ViewGroup) row(fragment, ChannelsAdapter.TYPE_LIST)).getChildAt(0)));

        View dossiers = row(fragment, ChannelsAdapter.TYPE_DOSSIER);
        // Dossier items open under a different base URL from the articles row's.
        String dossier = "https://www.city-portal.example/~shared/do/api/mobile-app/item/show/?id=";
        // Subtitles and images open items 108 and 109, and the button container opens the Dossier
        // channel.
        assertEquals(List.of(dossier + "108", dossier + "109", dossier + "108", dossier + "109", "Dossier"), List.of(
                opens(dossiers.findViewById(R.id.channel_events_subtitle_1)), opens(dossiers.findViewById(R.id.channel_events_subtitle_2)),
                opens(dossiers.findViewById(R.id.channel_events_image_1)), opens(dossiers.findViewById(R.id.channel_events_image_2)),
                opens(dossiers.findViewById(R.id.channel_events_btn_container))));
    }

    @Test
    public void theListOpensAChannelThatShowsItsItemsAndItsAd() throws InterruptedException {
        ChannelsFragment fragment = show();
        ((ViewGroup) row(fragment, ChannelsAdapter.TYPE_LIST)).getChildAt(0).performClick();
        // The tap on Cronaca starts the channel screen.
        Intent opened = shadowOf(host).getNextStartedActivity();

        // the channel screen shows its items, newest first, a block a page, and the channel's ad at its index
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, opened).setup().get();
        // More than one block means the first page has arrived.
        ApiServerRule.await(() -> channel.blockAdapter.getItemCount() > 1);
        List<String> blocks = new ArrayList<>();
        for (Block block : channel.blockAdapter.getBlocks()) {
            // Ad blocks are identified by their ad id, all others by their first item's id.
            blocks.add(block.isAdvert() ? block.getAdvertData().getId() : block.getNewsItems().get(0).getId());
        }
        // Items 101, 106, 102, 107 and 108, with the channel's ad at index 2.
        assertEquals(List.of("101", "106", "house-channel-app", "102", "107", "108"), blocks);
        channel.pager.setCurrentItem(2, false);
        // The ad page's view must exist before its fragment is read.
        ApiServerRule.await(() -> channel.blockAdapter.fragments.get(2) != null && channel.blockAdapter.fragments.get(2).getView() != null);
        // The fragment at index 2 is an AdvertFragment, and its ad response carries the same id.
        assertEquals("house-channel-app", ((AdvertFragment) channel.blockAdapter.fragments.get(2)).adResponse.getId());
    }

    /** The content of the channel's block at index, opened from it. */
    private static ContentActivity openBlock(ChannelActivity channel, int index) throws InterruptedException {
        // Waits for index to exist, pages there, waits for the page's view, then clicks the whole
        // page and builds the content activity from the channel's recorded intent.
        ApiServerRule.await(() -> channel.blockAdapter.getItemCount() > index);
        channel.pager.setCurrentItem(index, false);
        ApiServerRule.await(() -> channel.blockAdapter.fragments.get(index) != null && channel.blockAdapter.fragments.get(index).getView() != null);
        channel.blockAdapter.fragments.get(index).getView().performClick();
        return Robolectric.buildActivity(ContentActivity.class, shadowOf(channel).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aReportOpenedFromItsChannelShowsItsPosterWhoseTapOpensTheirProfile() throws InterruptedException {
        ChannelsFragment fragment = show();
        ((ViewGroup) row(fragment, ChannelsAdapter.TYPE_LIST)).getChildAt(0).performClick();
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Block 3 of Cronaca holds item 102 (after 101, 106 and the ad), a report.
        ContentActivity report = openBlock(channel, 3);
        // In the reader's recycler the first child is the title and the second the author row.
        RecyclerView rows = ContentActivityTest.reader(report).recycler;
        assertEquals("Buca pericolosa in via Roma", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Giulia R.", text(rows.getChildAt(1), R.id.author_name));

        // Tapping the author info starts the public profile, which loads the poster's name from
        // the server.
        rows.getChildAt(1).findViewById(R.id.info_author).performClick();
        PublicProfileActivity poster = Robolectric.buildActivity(PublicProfileActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        ApiServerRule.await(() -> "Giulia R.".equals(poster.nameView.getText().toString()));
    }

    @Test
    public void aColumnistsNameOpensTheirPageOutsideTheApp() throws InterruptedException {
        ((ViewGroup) row(show(), ChannelsAdapter.TYPE_LIST)).getChildAt(2).performClick();
        // Tapping Sport replaces the tab's content instead of starting an activity, so the looper
        // is run and the new fragment is fetched from android.R.id.content.
        shadowOf(Looper.getMainLooper()).idle();
        ChannelsFragment sport = (ChannelsFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The sub-channel row opens its channel, whose first block is the column.
        row(laidOut(sport), ChannelsAdapter.TYPE_DETAIL).performClick();
        ContentActivity column = openBlock(Robolectric.buildActivity(ChannelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get(), 0);
        View author = ContentActivityTest.reader(column).recycler.getChildAt(1);
        assertEquals("Marco B.", text(author, R.id.author_name));

        author.findViewById(R.id.info_author).performClick();
        Intent page = shadowOf(column).getNextStartedActivity();
        // The author tap leaves the app with an ACTION_VIEW intent for the author's page.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.metro-portal.example/autori/marco-b.html", page.getDataString());
    }

    @Test
    public void anEventInTheLatestNewsShowsItsDatesFreeEntryAndOnItsPageItsAgeAlone() throws InterruptedException {
        ChannelsFragment fragment = show();
        row(fragment, ChannelsAdapter.TYPE_HEADER).performClick();
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Index 6 must exist; in the latest news it holds item 104, an event.
        ApiServerRule.await(() -> channel.blockAdapter.getItemCount() > 6);
        assertEquals("104", channel.blockAdapter.getBlocks().get(6).getNewsItems().get(0).getId());
        channel.pager.setCurrentItem(6, false);
        ApiServerRule.await(() -> channel.blockAdapter.fragments.get(6) != null && channel.blockAdapter.fragments.get(6).getView() != null);
        View event = channel.blockAdapter.fragments.get(6).getView();
        // Start and end dates are both shown, even when they are equal.
        assertEquals("Dal 15/06/2024 al 15/06/2024", text(event, R.id.block_single_event_date));
        // The free-entry container is visible for this event.
        assertEquals(View.VISIBLE, event.findViewById(R.id.block_free_event_container).getVisibility());

        // the event, which has no author, shows its age alone
        ContentActivity opened = openBlock(channel, 6);
        String age = ((TextView) ContentActivityTest.reader(opened).recycler.getChildAt(1)).getText().toString();
        // The expected age is computed from the content's creation time in the same way, so the
        // test holds whenever it runs.
        assertEquals(DateUtils.getRelativeTimeSpanString(opened.details.getCreated().getTime()).toString(), age);
    }

    @Test
    public void anEventWithNoPriceShowsItsFreeEntry() throws InterruptedException {
        ChannelsFragment fragment = show();
        // The first event slot opens the events list.
        row(fragment, ChannelsAdapter.TYPE_EVENTS).findViewById(R.id.channel_events_image_container_1).performClick();
        FilteredActivity list = Robolectric.buildActivity(FilteredActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ApiServerRule.await(() -> list.contentFragment.adapter.getItemCount() > 0);
        // The adapter fills before the recycler lays out its rows, so the looper runs once more
        // before the first holder is taken.
        shadowOf(Looper.getMainLooper()).idle();
        list.contentFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();

        ContentActivity event = Robolectric.buildActivity(ContentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ScrollContentAndCommentsFragment reader = ContentActivityTest.reader(event);
        // Waits for bodyEndsIndex to turn positive, which means the body has been placed, before
        // the rows are searched.
        ApiServerRule.await(() -> reader.adapter.items.bodyEndsIndex > 0);
        // The event info row of price type; for an event with no price it shows the free-entry
        // text.
        EventInfoHolder price = (EventInfoHolder) ContentActivityTest.row(reader, item -> item instanceof EventInfoHolder.EventInfoItem
                && ((EventInfoHolder.EventInfoItem) item).type == EventInfoHolder.EventInfoItem.TYPE_PRICE);
        assertEquals("Gratis", price.textView.getText().toString());
    }

    @Test
    public void theEventsAndFilmsChannelsListTheirItemsAndATapOpensOne() throws InterruptedException {
        ChannelsFragment fragment = show();
        View events = row(fragment, ChannelsAdapter.TYPE_EVENTS);
        List<Class<?>> adapters = new ArrayList<>();
        // Each slot opens its own filtered list, and the class of each list's adapter is recorded.
        for (int id : new int[]{R.id.channel_events_image_container_1, R.id.channel_events_image_container_2}) {
            events.findViewById(id).performClick();
            FilteredActivity list = Robolectric.buildActivity(FilteredActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ApiServerRule.await(() -> list.contentFragment.adapter.getItemCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            adapters.add(list.contentFragment.adapter.getClass());
            // Only the events list has event holders, whose type view is checked.
            if (list.contentFragment.adapter instanceof EventsAdapter) {
                // an event's row names its type
                EventsAdapter.EventHolder event = (EventsAdapter.EventHolder) list.contentFragment.recyclerView.findViewHolderForAdapterPosition(0);
                assertEquals("CONCERTI", event.typeView.getText().toString());
            }
            list.contentFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
            // The first row's click view opens a content screen in either list.
            assertEquals(ContentActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
        // The first slot lists events, the second films.
        assertEquals(List.of(EventsAdapter.class, FilmsAdapter.class), adapters);
    }

    @Test
    public void aChannelWithSubChannelsOpensTheirListEachARow() throws InterruptedException {
        ((ViewGroup) row(show(), ChannelsAdapter.TYPE_LIST)).getChildAt(2).performClick();
        // The Sport tap swaps the fragment in place; running the looper lets that replacement
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
        ChannelsFragment fragment = (ChannelsFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The replacing fragment is scoped to Sport as its parent channel.
        assertEquals("Sport", fragment.parentChannel.getTitle());
        // Its sub-channels appear as detail rows; the first is Calcio, whose tap opens the Calcio
        // channel.
        View calcio = row(laidOut(fragment), ChannelsAdapter.TYPE_DETAIL);
        assertEquals("Calcio", text(calcio, R.id.channel_list_item));
        assertEquals("Calcio", opens(calcio));
    }
}
