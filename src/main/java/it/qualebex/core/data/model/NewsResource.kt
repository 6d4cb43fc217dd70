/*
 * Converts network response lists into database entities or NewsItem models, and builds the string
 * ids that keep rows from different magazines and sort orders apart. Each converter walks its list
 * once and, except for ads, drops entries lacking the fields that make up the id, which it marks
 * with the magazine suffix chosen from baseUrl or from the item's domain. Most converters also
 * record the list position as index and the request number as page. Each suffix helper has a
 * remove counterpart, so an id must be stripped with the same baseUrl, domain or sort that built
 * it. Dates arrive either as epoch seconds, scaled by 1000, or as strings read by Instant.parse,
 * and domain() derives the "qualebex-<name>" value that the domain-based suffix compares against.
 */
package it.qualebex.core.data.model

import com.google.gson.reflect.TypeToken

import com.google.gson.Gson

import it.qualebex.core.database.model.AdvResourceEntity
import it.qualebex.core.database.model.ChannelResourceEntity
import it.qualebex.core.database.model.HomeResourceEntity
import it.qualebex.core.database.model.LatestItemsResourceEntity
import it.qualebex.core.database.model.NotificationResourceEntity
import it.qualebex.core.database.model.SubscriptionNewsResourceEntity
import it.qualebex.core.database.model.WidgetResourceEntity
import it.qualebex.core.model.Attribute
import it.qualebex.core.model.ContentType
import it.qualebex.core.model.Model
import it.qualebex.core.model.NewsItem
import it.qualebex.core.model.User
import it.qualebex.core.model.UserPublicResource
import it.qualebex.core.network.model.AdvResponse
import it.qualebex.core.network.model.ChannelResponse
import it.qualebex.core.network.model.HomeResponse
import it.qualebex.core.network.model.LatestItemsResponse
import it.qualebex.core.network.model.LikeResponse
import it.qualebex.core.network.model.NotificationsResponse
import it.qualebex.core.network.model.SubscriptionNewsResponse

import java.util.UUID

import kotlinx.datetime.Instant

/**
 * Only a baseUrl exactly equal to the today URL picks Magazine.TODAY. Any other string, including
 * the same URL with a trailing slash, picks Magazine.LOCAL.
 */
fun String.removeSuffixBaseUrlId(baseUrl: String): String {
    val suffix = (if (baseUrl == "https://www.today.example") Magazine.TODAY else Magazine.LOCAL).value
    // Strips the suffix up to twice, which undoes both the normal suffix and the extra one
    // asHomeEntity adds to a second copy of an id. An id without the suffix comes back unchanged.
    return this.removeSuffix("_$suffix").removeSuffix("_$suffix")
}

/**
 * Only the exact string "qualebex-today" selects TODAY, and every other domain selects LOCAL. The
 * result is the id, then "_", then the magazine value.
 */
fun String.suffixDomainId(domain: String): String {
    // The domain is compared in the "qualebex-<name>" form that domain() returns.
    val suffix = "_${(if (domain == "qualebex-today") Magazine.TODAY else Magazine.LOCAL).value}"
    return "$this$suffix"
}

/**
 * Unlike removeSuffixBaseUrlId, this strips the suffix once only, so an id that carries it twice
 * keeps one copy.
 */
fun String.removeSuffixDomainId(domain: String): String {
    val suffix = "_${(if (domain == "qualebex-today") Magazine.TODAY else Magazine.LOCAL).value}"
    return this.removeSuffix("$suffix")
}

/**
 * Most converters use this to build their ids. Calling it again on its own result appends a second
 * suffix, and asHomeEntity relies on this to separate duplicates.
 */
fun String.suffixBaseUrlId(baseUrl: String): String {
    val suffix = "_${(if (baseUrl == "https://www.today.example") Magazine.TODAY else Magazine.LOCAL).value}"
    return "$this$suffix"
}

/**
 * The sort is upper-cased and an empty sort becomes "EMPTY", so "42" with sort "recent" gives
 * "42_RECENT" and with sort "" gives "42_EMPTY".
 */
fun String.suffixSortId(sort: String): String {
    val suffixId = if (sort.isEmpty()) "EMPTY" else sort.uppercase()
    val suffix = "_$suffixId"
    return "$this$suffix"
}

/**
 * The sort is upper-cased here as well, so "Recent" and "recent" strip the same "_RECENT". An id
 * built with a different sort comes back unchanged.
 */
fun String.removeSuffixSortId(sort: String): String {
    val suffix = if (sort.isEmpty()) "EMPTY" else sort.uppercase()
    return this.removeSuffix("_$suffix")
}

/**
 * Maps every response one to one, with no filtering. The index comes from the response's own index
 * field, not from its list position, reqIndex becomes the page, and channel defaults to "".
 */
fun List<AdvResponse>.asAdvEntity(
    baseUrl: String,
    section: String,
    reqIndex: Int = 0,
    channel: String = ""
): List<AdvResourceEntity> {
    val list = mutableListOf<AdvResourceEntity>()
    this.forEach {
        with(it) {
            list.add(
                AdvResourceEntity(
                    index = index,
                    page = reqIndex,
                    placement = placement,
                    render = render,
                    preload = preload,
                    lock = lock,
                    filled = filled,
                    baseUrl = baseUrl,
                    size = size,
                    type = type,
                    data = data,
                    impression = impression,
                    html = html,
                    section = section,
                    channel = channel
                )
            )
        }
    }
    return list
}

/**
 * Flattens each home section into one entity per usable item. index is the section's position, so
 * all items of a section share it, and items is the section's full item count, null entries
 * included.
 */
fun List<HomeResponse>.asHomeEntity(baseUrl: String, reqIndex: Int): List<HomeResourceEntity> {
    val list = mutableListOf<HomeResourceEntity>()
    this.forEachIndexed { index, item ->
        with(item) {
            // The label reads the section's type rather than an item's. Sections without a type
            // produce nothing.
            this@with.type?.let { type ->
                items?.forEach { req ->
                    req?.let { req ->
                        val id = req.id ?: if (type == ContentType.PHOTOS.type) req.image else null
                        if (id != null) {
                            var entity = HomeResourceEntity(
                                id = id.suffixBaseUrlId(baseUrl),
                                index = index,
                                page = reqIndex,
                                type = type,
                                domain = req.uri?.domain(),
                                title = req.title ?: item.title ?: "",
                                description = req.description ?: "",
                                category = req.category,
                                model = req.model,
                                tags = req.data,
                                blog = req.blog,
                                event = req.event,
                                data = item.data,
                                subjectTitle = item.title,
                                channels = req.channels,
                                action = item.action,
                                url = req.uri,
                                baseUrl = baseUrl,
                                premium = req.premium == true,
                                items = items.orEmpty().size,
                                headerImageUrl = req.image ?: "",
                                headerVideoUrl = req.video,
                                publishDate = req.date?.let {
                                    // The date is taken as epoch seconds, so 90 becomes 90000
                                    // milliseconds.
                                    Instant.fromEpochMilliseconds(it.toLong() * 1000)
                                },
                                comments = req.comments,
                                clicks = req.clicks,
                                views = req.views
                            )
                            // An id already in the list gets the magazine suffix again, until it is unique
                            while (list.any { it.id == entity.id }) {
                                // The scan covers every entity added so far. If "42" plus the
                                // suffix is taken, a second copy gets the suffix twice and a third
                                // copy three times.
                                entity = entity.copy(id = entity.id.suffixBaseUrlId(baseUrl))
                            }
                            list.add(entity)
                        }
                    }
                }
            }
        }
    }
    return list
}

/**
 * Keeps only channels that have both an id and a title. The channel argument is stored as the
 * type, and the category is the name of the first category, or "" when the list is missing or
 * empty.
 */
fun List<ChannelResponse>.asChannelEntity(
    baseUrl: String, reqIndex: Int, channel: String
): List<ChannelResourceEntity> {
    val list = mutableListOf<ChannelResourceEntity>()
    this.forEachIndexed { index, item ->
        with(item) {
            if (id != null && title != null) {
                list.add(
                    ChannelResourceEntity(
                        id = id.suffixBaseUrlId(baseUrl),
                        index = index,
                        page = reqIndex,
                        type = channel,
                        api = api,
                        domain = domain,
                        title = title,
                        description = description ?: "",
                        category = categories?.let { it.takeIf { it.isNotEmpty() }?.first()?.name }
                            ?: "",
                        channels = channels,
                        url = uri,
                        baseUrl = baseUrl,
                        premium = premium == true,
                        model = model?.let { Model(it.id, it.name, it.type) },
                        items = 1,
                        headerImageUrl = image ?: "",
                        headerVideoUrl = video,
                        publishDate = date?.let {
                            // An empty date string gives null rather than being parsed.
                            if (it.isNotEmpty()) {
                                // Instant.parse expects an ISO-8601 instant. A string it cannot
                                // read throws, and nothing in this function catches it.
                                Instant.parse(it)
                            } else {
                                null
                            }
                        },
                        comments = comments,
                        clicks = clicks,
                        views = views,
                        attributes = attributes?.let {
                            // A value that is not a non-empty list is serialised as JSON null, and
                            // Gson reads "null" back as null. In that case attributes ends up null
                            // rather than empty, and only a conversion error gives the empty list.
                            try {
                                val element = Gson().toJsonTree(
                                    if (it is List<*> && it.isNotEmpty()) it else null
                                )
                                // The anonymous TypeToken subclass keeps the element type at
                                // runtime, so Gson builds Attribute objects instead of generic
                                // maps.
                                val listType = object : TypeToken<List<Attribute>>() {}.type
                                Gson().fromJson<List<Attribute>>(element.toString(), listType)
                            } catch (e: Exception) {
                                listOf()
                            }
                        },
                        user = user?.let { User(it.id, it.name, it.title, it.image, it.uri, it.avatar) }
                    )
                )
            }
        }
    }
    return list
}

/**
 * Same filtering as asChannelEntity, but only page is recorded, with no list index. The type,
 * description and video default to "".
 */
fun List<LatestItemsResponse>.asLatestEntity(
    baseUrl: String, reqIndex: Int,
): List<LatestItemsResourceEntity> {
    val list = mutableListOf<LatestItemsResourceEntity>()
    this.forEach {
        with(it) {
            if (id != null && title != null) {
                list.add(
                    LatestItemsResourceEntity(
                        id = id.suffixBaseUrlId(baseUrl),
                        type = type ?: "",
                        page = reqIndex,
                        domain = this.uri?.domain(),
                        title = title ?: "",
                        description = description ?: "",
                        category = category,
                        url = this.uri,
                        baseUrl = baseUrl,
                        premium = premium == true,
                        model = model?.let { Model(it.id, it.name, it.type) },
                        headerImageUrl = image ?: "",
                        headerVideoUrl = video ?: "",
                        publishDate = date?.let {
                            if (it.isNotEmpty()) {
                                // An empty date string gives null rather than being parsed.
                                Instant.parse(it)
                            } else {
                                null
                            }
                        },
                        comments = comments,
                        clicks = clicks,
                        views = views
                    )
                )
            }
        }
    }
    return list
}

/**
 * Keeps notifications with both an id and a title. index is the position in the incoming list, so
 * skipped entries leave gaps in the numbering.
 */
fun List<NotificationsResponse>.asNotificationEntity(
    baseUrl: String, reqIndex: Int,
): List<NotificationResourceEntity> {
    val list = mutableListOf<NotificationResourceEntity>()

    this.forEachIndexed { index, it ->
        if (it.id != null && it.title != null) {
            // The user comes from the source's user data, with objectId and title overwritten from
            // the source. Without that data, a bare user is built from the source's objectId and
            // title. read is true for any non-null, non-zero value.
            list.add(
                NotificationResourceEntity(
                    id = it.id.suffixBaseUrlId(baseUrl),
                    objectId = it.objectId ?: "",
                    index = index,
                    page = reqIndex,
                    type = it.type ?: "",
                    domain = it.domain ?: "",
                    title = it.title,
                    description = it.description ?: "",
                    content = it.destination?.content ?: "",
                    url = it.link,
                    baseUrl = baseUrl,
                    premium = false,
                    user = (it.source?.data?.user?.mapToUserPublicResources()?.copy(
                        objectId = it.source?.objectId, title = it.source?.title
                    )
                        ?: UserPublicResource(
                            id = it.source?.objectId, title = it.source?.title
                        )),
                    headerImageUrl = it.image ?: "",
                    headerVideoUrl = "",
                    publishDate = it.date?.let {
                        // Epoch seconds again: the value is multiplied by 1000 before being read
                        // as milliseconds.
                        Instant.fromEpochMilliseconds(it.toLong() * 1000)
                    },
                    mark = 0,
                    read = if (it.read != null && it.read != 0) true else false,
                    action = it.action,
                    destination = it.destination
                )
            )
        }

    }
    return list
}

/**
 * prefixId is stored as the page. The sort is applied both to the id suffix and to the stored sort
 * field, so rows from different sort orders keep different ids.
 */
fun List<SubscriptionNewsResponse>.asSubscriptionNewsEntity(
    baseUrl: String, sort: String, prefixId: Int = 0
): List<SubscriptionNewsResourceEntity> {
    val list = mutableListOf<SubscriptionNewsResourceEntity>()

    this.forEach {
        if (it.id != null && it.title != null) {
            // An id of "0" or "" is not used. objectId replaces it when present, and a random UUID
            // is used otherwise.
            val newId = if (it.id == "0" || it.id.isEmpty()) {
                if (it.objectId != null && it.objectId.isNotEmpty()) {
                    it.objectId ?: ""
                } else {
                    // A fresh UUID is generated on every call, so the same entry gets a different
                    // id each time it is converted.
                    UUID.randomUUID().toString()
                }
            } else it.id
            // The domain suffix goes on first and the sort suffix last. "42" in "qualebex-today"
            // with sort "new" therefore ends in "_NEW", and removal has to undo the sort suffix
            // before the domain one.
            list.add(
                SubscriptionNewsResourceEntity(
                    id = newId.suffixDomainId(it.domain ?: "").suffixSortId(sort),
                    objectId = it.objectId ?: "",
                    type = it.type ?: "",
                    page = prefixId,
                    domain = it.domain ?: "",
                    title = it.title,
                    description = it.description ?: "",
                    label = it.label ?: "",
                    content = it.destination?.content ?: "",
                    action = it.action ?: "",
                    data = it.data,
                    premium = it.premium == true,
                    baseUrl = baseUrl,
                    sort = sort,
                    headerImageUrl = it.image,
                    headerVideoUrl = it.video,
                    user = it.user?.mapToUserPublicResources(),
                    sourceUser = it.source?.data?.user?.mapToUserPublicResources(),
                    publishDate = it.date?.let { date ->
                        Instant.fromEpochMilliseconds(date.toLong() * 1000)
                    },
                    url = it.link
                )
            )
        }
    }
    return list
}

/**
 * Same filtering as asLatestEntity, but without index or page. The domain is derived from the
 * item's uri.
 */
fun List<LatestItemsResponse>.asWidgetEntity(baseUrl: String): List<WidgetResourceEntity> {
    val list = mutableListOf<WidgetResourceEntity>()
    this.forEach {
        with(it) {
            if (id != null && title != null) {
                list.add(
                    WidgetResourceEntity(
                        id = id.suffixBaseUrlId(baseUrl),
                        type = type ?: "",
                        domain = this.uri?.domain(),
                        title = title ?: "",
                        description = description ?: "",
                        category = category,
                        url = uri,
                        baseUrl = baseUrl,
                        premium = premium == true,
                        headerImageUrl = image ?: "",
                        headerVideoUrl = video ?: "",
                        publishDate = date?.let {
                            // An empty date string gives null, and any other string goes through
                            // Instant.parse.
                            if (it.isNotEmpty()) {
                                Instant.parse(it)
                            } else {
                                null
                            }
                        },
                        comments = comments,
                        clicks = clicks,
                        views = views
                    )
                )
            }
        }
    }
    return list
}

/**
 * Builds NewsItem models straight from channel responses instead of database entities. mark and
 * readable are left null and items is fixed at 1.
 */
fun List<ChannelResponse>.asSearchContentEntity(
    baseUrl: String, reqIndex: Int, channel: String
): List<NewsItem> {
    val list = mutableListOf<NewsItem>()
    this.forEachIndexed { index, item ->
        with(item) {
            // Entries without an id or title are dropped. The channel is stored as the item type,
            // and reqIndex is stored as the page.
            if (id != null && title != null) {
                list.add(
                    NewsItem(
                        id = id.suffixBaseUrlId(baseUrl),
                        index = index,
                        page = reqIndex,
                        type = channel,
                        domain = this.uri?.domain(),
                        title = title,
                        description = description ?: "",
                        model = model?.let { Model(it.id, it.name, it.type) },
                        category = categories?.let { it.takeIf { it.isNotEmpty() }?.first()?.name }
                            ?: "",
                        url = uri,
                        baseUrl = baseUrl,
                        premium = premium == true,
                        headerImageUrl = image ?: "",
                        headerVideoUrl = video,
                        publishDate = date?.let {
                            // Dates are strings here, unlike the epoch-second dates of home,
                            // notification and like items.
                            if (it.isNotEmpty()) {
                                Instant.parse(it)
                            } else {
                                null
                            }
                        },
                        comments = comments,
                        clicks = clicks,
                        views = views,
                        attributes = attributes?.let {
                            // As in asChannelEntity, an empty or non-list value becomes null, and
                            // a conversion error gives an empty list.
                            try {
                                val element = Gson().toJsonTree(
                                    if (it is List<*> && it.isNotEmpty()) it else null
                                )
                                // Typed as List<Any>, so Gson leaves JSON objects as maps and JSON
                                // numbers as Double.
                                val listType = object : TypeToken<List<Any>>() {}.type
                                Gson().fromJson<List<Any>>(element.toString(), listType)
                            } catch (e: Exception) {
                                listOf()
                            }
                        },
                        user = UserPublicResource(
                            id = user?.id,
                            title = user?.title,
                            name = user?.name,
                            image = user?.image,
                            uri = user?.uri,
                            avatar = user?.avatar,
                        ),
                        items = 1,
                        mark = null,
                        readable = null
                    )
                )
            }
        }
    }
    return list
}

/**
 * Keeps likes with both an id and a title. The stored type is objectType, and comments, clicks and
 * views are zeroed.
 */
fun List<LikeResponse>.asLikeContentEntity(
    baseUrl: String, reqIndex: Int
): List<NewsItem> {
    val list = mutableListOf<NewsItem>()
    this.forEachIndexed { index, item ->
        with(item) {
            if (id != null && title != null) {
                list.add(
                    NewsItem(
                        id = if (objectId != null) {
                            // The id comes from objectId with the magazine suffix. When objectId
                            // is null, the raw id is used without any suffix, so these two kinds
                            // of id differ in form.
                            objectId.suffixBaseUrlId(baseUrl)
                        } else id,
                        index = index,
                        page = reqIndex,
                        domain = this.domain,
                        type = objectType,
                        title = title,
                        description = description ?: "",
                        category = "",
                        url = link,
                        baseUrl = baseUrl,
                        premium = premium == true,
                        headerImageUrl = image ?: "",
                        headerVideoUrl = video,
                        user = user?.let {
                            // Only id, title and avatar are copied into the user.
                            UserPublicResource(
                                id = it.id,
                                title = it.title,
                                avatar = it.avatar
                            )
                        },
                        publishDate = date?.let {
                            // Like dates are epoch seconds and are scaled to milliseconds.
                            Instant.fromEpochMilliseconds(it.toLong() * 1000)
                        },
                        comments = 0,
                        clicks = 0,
                        views = 0,
                        items = 1,
                        mark = null,
                        readable = null
                    )
                )
            }
        }
    }
    return list
}

// Turns a site URI into its "qualebex-<name>" domain id, or "" when none can be read
fun String.domain(): String {
    val list = if (this.contains("www2")) this.split("www2.") else this.split("www.")
    val domain = if (this.isNotEmpty()) list else listOf()
    var res = listOf<String>()
    if (domain.size >= 2) {
        val replaceIt = domain[1].split(".it")
        // The last non-empty piece only decides whether res is empty. The result always uses the
        // first piece, so the roma example returns "qualebex-roma".
        val index = replaceIt.indexOfLast { it.isNotEmpty() }
        res = if (index >= 0) replaceIt.subList(0, index + 1) else emptyList()
        // When there is no ".it", the first piece is the whole remainder after the prefix, any
        // path included.
        return if (res.isNotEmpty()) "qualebex-" + res[0] else ""
    }
    return ""
}
