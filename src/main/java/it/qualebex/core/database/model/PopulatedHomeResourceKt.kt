/*
 * Converts one stored home row into a NewsResource holding a single NewsItem. Plain columns are
 * copied, and the data, blog, event, channels and action columns are decoded from JSON text. Each
 * decoded column has its own try, so bad text in one column yields null (or an empty list for
 * channels) while the rest still map. The model column is not parsed: its raw text becomes the
 * name of a Model whose id is null.
 */
@file:JvmName("PopulatedHomeResourceKt")

package it.qualebex.core.database.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.Blog
import it.qualebex.core.model.ChannelAction
import it.qualebex.core.model.Data
import it.qualebex.core.model.Event
import it.qualebex.core.model.Model
import it.qualebex.core.model.NewsItem
import it.qualebex.core.model.NewsResource

/**
 * External data layer representation of a fully populated NewsResource
 */
fun PopulatedHomeResource.asExternalModel() = NewsResource(
    newsItems = listOf(
        NewsItem(
            id = entity.id,
            page = entity.page,
            index = entity.index,
            type = entity.type,
            domain = entity.domain,
            title = entity.title,
            description = entity.description,
            category = entity.category,
            model = entity.model?.let { Model(id = null, name = it) },
            data = entity.data?.let {
                try {
                    // An empty or non-String value becomes the text "null", which Gson reads as
                    // null, so empty data maps to null without an exception.
                    Gson().fromJson((it as? String)?.takeIf {
                        it.isNotEmpty()
                    }.toString(), object : TypeToken<Data>() {}.type)
                } catch (e: Exception) {
                    null
                }
            },
            blog = entity.blog?.let {
                // Blog and event follow the same rules as data: empty text gives null, and
                // unreadable JSON is caught as null.
                try {
                    Gson().fromJson((it as? String)?.takeIf {
                        it.isNotEmpty()
                    }.toString(), object : TypeToken<Blog>() {}.type)
                } catch (e: Exception) {
                    null
                }
            },
            event = entity.event?.let {
                try {
                    Gson().fromJson((it as? String)?.takeIf {
                        it.isNotEmpty()
                    }.toString(), object : TypeToken<Event>() {}.type)
                } catch (e: Exception) {
                    null
                }
            },
            objectData = entity.objectData,
            objectTitle = entity.objectTitle,
            channels = entity.channels?.let {
                try {
                    // An empty channels list becomes null here, is written as JsonNull and is read
                    // back as null. A non-empty list is round-tripped through a JSON tree as
                    // List<String>.
                    val item = (it as? List<String>?)?.takeIf {
                        it.isNotEmpty()
                    }
                    val jsonElement = Gson().toJsonTree(item)
                    Gson().fromJson(jsonElement.toString(), object : TypeToken<List<String>>() {}.type)
                } catch (e: Exception) {
                    // Only a failed round trip lands here, so channels can come out as either null
                    // or an empty list.
                    emptyList()
                }
            },
            channelAction = entity.action?.let {
                // The row's action column fills channelAction, decoded as a ChannelAction.
                try {
                    Gson().fromJson((it as? String)?.takeIf {
                        it.isNotEmpty()
                    }.toString(), object : TypeToken<ChannelAction>() {}.type)
                } catch (e: Exception) {
                    null
                }
            },
            url = entity.url,
            baseUrl = entity.baseUrl,
            premium = entity.premium,
            headerImageUrl = entity.headerImageUrl,
            headerVideoUrl = entity.headerVideoUrl,
            publishDate = entity.publishDate,
            comments = entity.comments,
            clicks = entity.clicks,
            views = entity.views,
            items = entity.items
        )
    )
)
