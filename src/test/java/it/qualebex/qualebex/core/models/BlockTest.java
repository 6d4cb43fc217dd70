/*
 * Checks how a Block is built from its JSON: the block type it settles on, the order of its items,
 * and the parsing of news, ads, images and its action. Each block is then written to a Parcel and
 * read back. The second test covers the films action, which exists only when the JSON has one.
 */
package it.qualebex.qualebex.core.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemAd;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockTest {

    @Test
    public void itemsAreSortedNewsFirstAndPremiumNewsSwitchesToTheSingleLayout() throws Exception {
        // The input lists the ad first and the news after it, and it marks item "1" premium, so
        // the test checks both the reordering and the layout switch.
        final Block block = new Block(new JSONObject("{\"type\":\"news-double\",\"source\":\"Today\",\"items\":["
                + "{\"type\":\"native-ad\",\"widget_id\":\"SDK_2\"},"
                + "{\"id\":\"1\",\"title\":\"A\",\"premium\":true,\"model\":\"community-reports\"},"
                + "{\"id\":\"2\",\"title\":\"B\",\"image\":\"https://img/{format}/b.jpg\"}],"
                + "\"action\":{\"id\":\"9\",\"title\":\"Cronaca\",\"type\":\"category\","
                + "\"api\":{\"url\":\"https://api/item/list/\",\"parameters\":[{\"name\":\"channel\",\"value\":\"9\"}]}}}"));

        // The JSON asks for "news-double", but the premium item makes getType report the single
        // layout.
        assertEquals(Block.TYPE_NEWS_SINGLE, block.getType());
        assertTrue(block.isToday());
        assertEquals(3, block.getItems().size());
        // The ad came first in the JSON but the news items now lead, and A stays ahead of B as
        // written.
        assertEquals("A", ((BlockItemNews) block.getItems().get(0)).getTitle());
        assertEquals(BlockItemNews.ItemModel.COMMUNITY_REPORTS, block.getNewsItems().get(0).getItemModel());
        // The "{format}" placeholder in the image URL is filled in per shape and quality; for
        // landscape at MID it becomes "landscape_mid".
        assertEquals("https://img/landscape_mid/b.jpg", block.getNewsItems().get(1).getImage().getLandscape(ContentImage.Quality.MID));
        assertEquals("SDK_2", ((BlockItemAd) block.getItems().get(2)).getWidgetId());
        // The action's base URL and its parameters list are joined into one query string: name
        // "channel" with value "9" gives "?channel=9".
        assertEquals("https://api/item/list/?channel=9", block.getAction().getContentUrl().parse());

        // The block, its items and its action survive the pager's parcel
        final Parcel parcel = Parcel.obtain();
        block.writeToParcel(parcel, 0);
        // Reading must start where writing began; without the rewind, createFromParcel would read
        // past the written data.
        parcel.setDataPosition(0);
        final Block copy = Block.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(3, copy.getItems().size());
        // The premium flag and the ad subtype must both come back from the parcel, not only the
        // item count.
        assertTrue(copy.getNewsItems().get(0).isPremium());
        assertTrue(copy.getItems().get(2) instanceof BlockItemAd);
        assertEquals("Cronaca", copy.getAction().getTitle());
    }

    @Test
    public void aFilmsBlockGetsAFilmsChannelOnlyWhenItHasAnAction() throws Exception {
        final Block withAction = new Block(new JSONObject(
                "{\"type\":\"films\",\"items\":[],\"action\":{\"id\":\"3\",\"type\":\"category\"}}"));
        // A "films" block turns its action into a films channel even though the action's own type
        // is "category".
        assertEquals(Channel.ChannelTypes.FILMS_CHANNEL, withAction.getAction().getChannelType());

        // With no "action" key the block keeps no action at all, so getAction gives null and not
        // an empty object.
        final Block withoutAction = new Block(new JSONObject("{\"type\":\"films\",\"items\":[]}"));
        assertNull(withoutAction.getAction());
    }
}
