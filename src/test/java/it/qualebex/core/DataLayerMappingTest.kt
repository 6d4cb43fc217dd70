/*
 * Tests the data layer's mapping chain. Each test builds network response objects and turns them
 * into database entities with the as…Entity extensions. It then wraps those in Populated…Resource,
 * maps them to the external model and then to the UI's user-news resources. The assertions check
 * which fields survive each step and how the ids gain edition and list suffixes along the way.
 */
package it.qualebex.core

import it.qualebex.core.data.model.asEntity
import it.qualebex.core.data.model.asChannelEntity
import it.qualebex.core.data.model.asHomeEntity
import it.qualebex.core.data.model.asLatestEntity
import it.qualebex.core.data.model.asNotificationEntity
import it.qualebex.core.data.model.asSearchContentEntity
import it.qualebex.core.data.model.asSubscriptionNewsEntity
import it.qualebex.core.data.model.asWidgetEntity
import it.qualebex.core.data.model.UserNewsItem
import it.qualebex.core.data.model.mapToAdvPaging
import it.qualebex.core.data.model.mapLatestToUserNewsResources
import it.qualebex.core.data.model.mapNotificationToUserNewsResources
import it.qualebex.core.data.model.mapSearchContentToUserNewsResources
import it.qualebex.core.data.model.mapSubscriptionToUserNewsResources
import it.qualebex.core.data.model.mapToUserContentResources
import it.qualebex.core.data.model.mapToUserNewsResources
import it.qualebex.core.data.model.mapUserActivityToNewsResources
import it.qualebex.core.data.model.mapWidgetToUserNewsResources
import it.qualebex.core.data.model.removeSuffixSortId
import it.qualebex.core.data.model.suffixSortId
import it.qualebex.core.database.model.PopulatedChannelResource
import it.qualebex.core.database.model.PopulatedContentResource
import it.qualebex.core.database.model.PopulatedHomeResource
import it.qualebex.core.database.model.PopulatedLatestItemsResource
import it.qualebex.core.database.model.PopulatedNotificationResource
import it.qualebex.core.database.model.PopulatedSubscriptionNewsResource
import it.qualebex.core.database.model.PopulatedUserActivityResource
import it.qualebex.core.database.model.PopulatedWidgetResource
import it.qualebex.core.database.model.asExternalModel
import it.qualebex.core.model.Related
import it.qualebex.core.model.User
import it.qualebex.core.network.model.ChannelResponse
import it.qualebex.core.network.model.ContentResponse
import it.qualebex.core.network.model.Destination
import it.qualebex.core.network.model.DislikeResponse
import it.qualebex.core.network.model.HomeResponse
import it.qualebex.core.network.model.Items
import it.qualebex.core.network.model.LatestItemsResponse
import it.qualebex.core.network.model.NotificationsResponse
import it.qualebex.core.network.model.SubscriptionNewsResponse
import it.qualebex.core.network.model.UserResponse
import it.qualebex.core.network.model.util.InstantSerializer
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** API news items through entities and back to the UI resources, one test per screen. */
class DataLayerMappingTest {
    /**
     * Base URL handed to the mappers that take one; the widget test uses its own.
     */
    private val local = "https://www.local.example"
    /**
     * ISO-8601 text used both as the response date and, once parsed, as the expected publish
     * instant, so the mapping must keep it exact to the second.
     */
    private val date = "2024-03-01T10:00:00Z"

    @Test
    fun latestItems() {
        // single() fails the test unless the mapper yields exactly one entity.
        val entity = listOf(LatestItemsResponse(id = "1", title = "Titolo", uri = "https://www.roma.it/1", premium = true, date = date))
            .asLatestEntity(local, 0).single()
        // Goes entity, then Populated resource, then external model, then UI list; newsItems must
        // hold exactly one item.
        val item = listOf(PopulatedLatestItemsResource(entity).asExternalModel()).mapLatestToUserNewsResources().newsItems.single()
        assertEquals("1_CITY", item.id)
        assertEquals("https://www.roma.it/1", item.url)
        assertTrue(item.premium)
        assertEquals(Instant.parse(date), item.publishDate)
    }

    @Test
    fun homeSectionBecomesOneGroupOfItsItems() {
        // One section of two items. The first carries premium, model and an epoch-seconds date;
        // the second only id and title, so default values are exercised too.
        val section = HomeResponse(type = "news-double", title = "Primo piano", items = listOf(
            Items(id = "7", title = "A", premium = true, model = "Articolo", date = 1_700_000_000L), Items(id = "8", title = "B")))
        val entities = listOf(section).asHomeEntity(local, 0)
        // The whole section maps to a single UI entry whose userNewsItems hold the section's items
        // in their original order.
        val group = entities.map { PopulatedHomeResource(it).asExternalModel() }.mapToUserNewsResources().newsItems.single()
        val items = group.userNewsItems.orEmpty()
        assertEquals(listOf("7_CITY", "8_CITY"), items.map { it.id })
        assertTrue(items[0].premium)
        assertEquals("Articolo", items[0].model?.name)
        // An epoch-seconds Long of 1_700_000_000 comes back as the same epochSeconds, so the date
        // is not scaled on the way.
        assertEquals(1_700_000_000L, items[0].publishDate?.epochSeconds)
    }

    @Test
    fun anItemRepeatedAcrossSectionsGetsADistinctIdEachTime() {
        // All three sections hold the same item id 7. Three distinct entity ids therefore mean
        // each id depends on its section, not only on the item id.
        val sections = (1..3).map { HomeResponse(type = "news", title = "S$it", items = listOf(Items(id = "7", title = "A"))) }
        assertEquals(3, sections.asHomeEntity(local, 0).map { it.id }.toSet().size)
    }

    @Test
    fun adsOfOnePageKeepTheNewsOfPagesWithoutAds() {
        // Builds a minimal UserNewsItem; only id, page and html vary between items.
        fun item(id: String, page: Int, html: String? = null) = UserNewsItem(id = id, page = page, domain = null, type = "news",
            title = id, description = "", url = null, baseUrl = local, isToday = null, premium = false, headerImageUrl = null,
            headerVideoUrl = null, publishDate = null, comments = null, clicks = null, views = null, html = html)
        // Page 0 holds a and b, and page 1 holds c; the single ad below belongs to page 0.
        val news = mutableListOf(item("a", 0), item("b", 0), item("c", 1))
        // mapToAdvPaging changes the news list in place. The expected order puts the ad after the
        // first item of its page and leaves page 1 as it was.
        listOf(item("ad", 0, "<div/>")).mapToAdvPaging(news)
        assertEquals(listOf("a", "ad", "b", "c"), news.map { it.id })
    }

    @Test
    fun channelItemKeepsItsStoredData() {
        // The type argument "sport" passed here is what the UI item must report as its type.
        val entity = listOf(ChannelResponse(id = "3", title = "Gol", image = "gol.jpg", date = date)).asChannelEntity(local, 1, "sport").single()
        // The entity's data column is swapped for a JSON string, so the test checks that it is
        // parsed back into a data object with its title.
        val item = PopulatedChannelResource(entity.copy(data = """{"title":"Galleria"}""")).asExternalModel()
        val ui = listOf(item).mapToUserNewsResources().newsItems.single()
        assertEquals("sport", ui.type)
        assertEquals("gol.jpg", ui.headerImageUrl)
        assertEquals("Galleria", ui.data?.title)
    }

    @Test
    fun notificationKeepsReadFlagAndDestination() {
        // The destination is compared by equality at the end, so it must pass through the whole
        // chain unchanged.
        val destination = Destination(objectId = "90", content = "testo")
        // read = 1 in the response must become the Boolean true on the UI item.
        val entity = listOf(NotificationsResponse(id = "9", objectId = "90", title = "Commento", read = 1, destination = destination))
            .asNotificationEntity(local, 0).single()
        val item = listOf(PopulatedNotificationResource(entity).asExternalModel()).mapNotificationToUserNewsResources().newsItems.single()
        assertEquals("90", item.objectId)
        assertEquals(true, item.read)
        assertEquals(destination, item.objectData)
    }

    @Test
    fun subscriptionItemShowsItsLabelAsCategory() {
        // The entity id joins the item id, the edition suffix and the upper-cased list name: 5
        // with "recent" gives 5_CITY_RECENT.
        val entity = listOf(SubscriptionNewsResponse(id = "5", title = "S", label = "Cronaca", date = 1_700_000_000L))
            .asSubscriptionNewsEntity(local, "recent").single()
        assertEquals("5_CITY_RECENT", entity.id)
        val item = listOf(PopulatedSubscriptionNewsResource(entity).asExternalModel()).mapSubscriptionToUserNewsResources().newsItems.single()
        assertEquals("Cronaca", item.category)
        // suffixSortId followed by removeSuffixSortId with the same empty argument must give back
        // the original id.
        assertEquals("5", "5".suffixSortId("").removeSuffixSortId(""))
    }

    @Test
    fun searchResultsCarryPageAndUser() {
        // Search entities go straight to UI resources without a Populated wrapper; the page passed
        // here and the response's user must both reach the UI item.
        val found = listOf(ChannelResponse(id = "4", title = "Q", user = User("u1", "Ada", "Ada L.", null, null)))
            .asSearchContentEntity(local, 3, "search")
        val item = found.mapSearchContentToUserNewsResources().newsItems.single()
        assertEquals(3, item.page)
        assertEquals("Ada", item.user?.name)
    }

    @Test
    fun userActivityOpensTheItemItNames() {
        // The activity's item is a JSON string; the UI model exposes it parsed, with its uri read
        // as url.
        val response = UserResponse(id = "a1", api = "comments", title = "Ha commentato", date = date,
            item = """{"id":"42","title":"Articolo","uri":"https://www.roma.it/42"}""")
        // The user id is given to asEntity here and again to asExternalModel below.
        val entity = listOf(response).asEntity("u1").single()
        val item = listOf(PopulatedUserActivityResource(entity).asExternalModel("u1")).mapUserActivityToNewsResources().newsItems.single()
        assertEquals("comments", item.api)
        assertEquals("42", item.item?.id)
        assertEquals("https://www.roma.it/42", item.item?.url)
    }

    @Test
    fun widgetItemOfTheNationalEdition() {
        // The widget mapper takes only a base URL; with this one the id gains _TODAY and isToday
        // is true.
        val entity = listOf(LatestItemsResponse(id = "w", title = "W", uri = "https://www.today.it/w")).asWidgetEntity("https://www.today.example").single()
        val item = listOf(PopulatedWidgetResource(entity).asExternalModel()).mapWidgetToUserNewsResources().newsItems.single()
        assertEquals("w_TODAY", item.id)
        assertEquals(true, item.isToday)
    }

    @Test
    fun contentKeepsPremiumAndRelatedApart() {
        val related = Related("r1", "article", "Correlato", null, null, null, false, false)
        // Content entities take the base URL and a JsonObject, here an empty one.
        val entity = ContentResponse(id = "c1", api = "article", title = "T", premium = true, related = listOf(related))
            .asEntity(local, JsonObject(emptyMap()))
        val content = PopulatedContentResource(entity).asExternalModel()
        assertTrue(content.premium)
        // related is kept as given, while relatedItems stays null when only related is supplied.
        assertEquals(listOf(related), content.related)
        assertNull(content.relatedItems)
        assertEquals("c1", content.mapToUserContentResources().id)
    }

    @Test
    fun dislikesKeepEachObjectId() {
        // Each objectId gains _CITY, and the order and count stay those of the responses.
        val entities = listOf(DislikeResponse(objectId = "d1"), DislikeResponse(objectId = "d2")).asEntity(local, "list")
        assertEquals(listOf("d1_CITY", "d2_CITY"), entities.map { it.objectId })
    }

    @Test
    fun instantSerializerRoundTrip() {
        // InstantSerializer writes an Instant as a quoted ISO string and reads it back to an equal
        // Instant.
        val text = Json.encodeToString(InstantSerializer, Instant.parse(date))
        assertEquals("\"$date\"", text)
        assertEquals(Instant.parse(date), Json.decodeFromString(InstantSerializer, text))
    }
}
