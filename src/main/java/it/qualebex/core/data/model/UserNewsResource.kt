/*
 * Turns NewsItem, NewsResource and Related values into UserNewsItem entries wrapped in
 * UserNewsResource. Each feed mapper walks its input in order and copies a feed-specific set of
 * fields per item. It derives isToday from the domain and, for several feeds, rebuilds attributes
 * through a Gson round trip and a nested user through one of the two public-user mappers.
 * mapToUserNewsResources flattens every resource and then passes the result through
 * mapToUserNewsItems, which folds items sharing index and page into one grouping entry. The
 * functions hold no shared state, so they can be called in any order.
 */
package it.qualebex.core.data.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.Attribute
import it.qualebex.core.model.NewsItem
import it.qualebex.core.model.NewsResource
import it.qualebex.core.model.Related
import kotlinx.datetime.Instant

/**
 * Holds the mapped items in the order the mappers produced them; nothing here sorts or removes
 * duplicates.
 */
data class UserNewsResource(
    val newsItems: List<UserNewsItem>
)

/**
 * Maps one to one: each input item gives exactly one output item in the same position, without
 * attributes, user or index. An empty input gives an empty newsItems list.
 */
fun List<NewsItem>.mapLatestToUserNewsResources(): UserNewsResource {
    val userNewsItems = mutableListOf<UserNewsItem>()

    /**
     * No field is checked, so nulls in the source pass straight into the output, apart from type.
     */
    this.forEach { item ->
        val id = item.id
        val page = item.page
        // orEmpty turns a missing type into an empty string, so a null type never reaches the
        // output.
        val type = item.type.orEmpty()
        val domain = item.domain
        val title = item.title
        val description = item.description
        val category = item.category
        val channels = item.channels
        val url = item.url
        val baseUrl = item.baseUrl
        // An item counts as live only when its domain is exactly "qualebex-today". Any other
        // domain, null included, gives false.
        val isLive = item.domain == "qualebex-today"
        val isPremium = item.premium
        val model = item.model

        val headerImageUrl = item.headerImageUrl
        val headerVideoUrl = item.headerVideoUrl
        val publishDate = item.publishDate

        // The counts are passed on as they come, nullable, unlike the Related mappers, which fix
        // them at zero.
        val comments = item.comments
        val clicks = item.clicks
        val views = item.views

        val userNewsItem = UserNewsItem(
            id = id,
            page = page,
            type = type,
            domain = domain,
            title = title,
            description = description,
            category = category,
            channels = channels,
            url = url,
            baseUrl = baseUrl,
            isToday = isLive,
            premium = isPremium,
            model = model,
            headerImageUrl = headerImageUrl,
            headerVideoUrl = headerVideoUrl,
            publishDate = publishDate,
            comments = comments,
            clicks = clicks,
            views = views,
        )
        userNewsItems.add(userNewsItem)
    }

    return UserNewsResource(
        newsItems = userNewsItems
    )
}

/**
 * Notification feed: the plain field set plus objectId, action, objectData, read status, parsed
 * attributes and the user from mapUserLikeToUserPublicResource.
 */
fun List<NewsItem>.mapNotificationToUserNewsResources(): UserNewsResource {
    val userNewsItems = mutableListOf<UserNewsItem>()

    this.forEach { item ->
        val id = item.id
        val objectId = item.objectId
        val page = item.page
        val action = item.action
        val type = item.type.orEmpty()
        val domain = item.domain
        val title = item.title
        val description = item.description
        val category = item.category
        val channels = item.channels
        val url = item.url
        val baseUrl = item.baseUrl
        val isLive = item.domain == "qualebex-today"
        val isPremium = item.premium
        val model = item.model

        // Null when the item has no user; otherwise all public user fields are copied, and the
        // date text is parsed, which can throw.
        val user = item.mapUserLikeToUserPublicResource()

        val headerImageUrl = item.headerImageUrl
        val headerVideoUrl = item.headerVideoUrl
        val publishDate = item.publishDate

        val comments = item.comments
        val clicks = item.clicks
        val views = item.views

        val readStatus = item.read

        // Attributes end in one of three states. A null source, or an empty list, gives null:
        // objectList becomes null, Gson turns that into JSON null, and reading it back yields
        // null. A non-empty list is parsed into List<Attribute?>. Any exception gives an empty
        // list.
        val attributes = try {
            if (item.attributes != null) {
                val objectList = if (item.attributes is List<*> && item.attributes.orEmpty().isNotEmpty()) {
                    item.attributes
                } else {
                    null
                }

                // The list is turned into a JSON tree and read back, so its elements, whatever
                // their runtime class, are rebuilt as Attribute by field name.
                val jsonElement = Gson().toJsonTree(objectList)

                Gson().fromJson<List<Attribute?>>(
                    jsonElement.toString(),
                    object: TypeToken<List<Attribute?>>() {}.type
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // A failure yields an empty list, not null, so a malformed payload and a missing one
            // end in different values.
            emptyList()
        }

        val objectData = item.objectData

        val userNewsItem = UserNewsItem(
            id = id,
            page = page,
            type = type,
            domain = domain,
            title = title,
            description = description,
            category = category,
            channels = channels,
            url = url,
            baseUrl = baseUrl,
            isToday = isLive,
            premium = isPremium,
            model = model,
            headerImageUrl = headerImageUrl,
            headerVideoUrl = headerVideoUrl,
            publishDate = publishDate,
            comments = comments,
            clicks = clicks,
            views = views,
            user = user,
            objectId = objectId,
            action = action,
            objectData = objectData,
            attributes = attributes,
            read = readStatus,
        )
        userNewsItems.add(userNewsItem)
    }

    return UserNewsResource(
        newsItems = userNewsItems
    )
}

/**
 * Search feed: the plain field set plus parsed attributes and the item's user through
 * mapUserLikeToUserPublicResource.
 */
fun List<NewsItem>.mapSearchContentToUserNewsResources(): UserNewsResource {
    val userNewsItems = mutableListOf<UserNewsItem>()

    this.forEach { item ->
        val id = item.id
        val page = item.page
        val type = item.type.orEmpty()
        val domain = item.domain
        val title = item.title
        val description = item.description
        val category = item.category
        val channels = item.channels
        val url = item.url
        val baseUrl = item.baseUrl
        val isLive = item.domain == "qualebex-today"
        val isPremium = item.premium
        val model = item.model

        val headerImageUrl = item.headerImageUrl
        val headerVideoUrl = item.headerVideoUrl
        val publishDate = item.publishDate

        val comments = item.comments
        val clicks = item.clicks
        val views = item.views

        // Same three-way attribute rule as in the notification mapper: null, parsed list, or empty
        // list on failure.
        val attributes = try {
            if (item.attributes != null) {
                val objectList = if (item.attributes is List<*> && item.attributes.orEmpty().isNotEmpty()) {
                    item.attributes
                } else {
                    null
                }

                val jsonElement = Gson().toJsonTree(objectList)

                Gson().fromJson<List<Attribute?>>(
                    jsonElement.toString(),
                    object: TypeToken<List<Attribute?>>() {}.type
                )
            } else {
                null
            }
        } catch (e: Exception) {
            emptyList()
        }

        val user = item.mapUserLikeToUserPublicResource()

        val userNewsItem = UserNewsItem(
            id = id,
            page = page,
            type = type,
            domain = domain,
            title = title,
            description = description,
            category = category,
            channels = channels,
            url = url,
            baseUrl = baseUrl,
            isToday = isLive,
            premium = isPremium,
            model = model,
            headerImageUrl = headerImageUrl,
            headerVideoUrl = headerVideoUrl,
            publishDate = publishDate,
            comments = comments,
            clicks = clicks,
            views = views,
            attributes = attributes,
            user = user,
        )
        userNewsItems.add(userNewsItem)
    }

    return UserNewsResource(
        newsItems = userNewsItems
    )
}

/**
 * Subscription feed: carries label, content, data, action, objectId and reactions, but no model
 * and no attributes. Its user fields come from mapSubscriptionToUserPublicResource, which reads
 * sourceUser.
 */
fun List<NewsItem>.mapSubscriptionToUserNewsResources(): UserNewsResource {
    val userNewsItems = mutableListOf<UserNewsItem>()

    this.forEach { item ->
        val id = item.id
        val page = item.page
        val objectId = item.objectId
        val type = item.type.orEmpty()
        val domain = item.domain
        val title = item.title
        val description = item.description
        val label = item.label
        val content = item.content
        val action = item.action
        val data = item.data
        val category = item.category
        val channels = item.channels
        val url = item.url
        val baseUrl = item.baseUrl
        val isLive = item.domain == "qualebex-today"
        val isPremium = item.premium

        val headerImageUrl = item.headerImageUrl
        val headerVideoUrl = item.headerVideoUrl

        val user = item.mapSubscriptionToUserPublicResource()
        val sourceUser = item.mapSubscriptionToUserPublicResource()

        val publishDate = item.publishDate

        val reactions = item.reactions
        val comments = item.comments
        val clicks = item.clicks
        val views = item.views

        val userNewsItem = UserNewsItem(
            id = id,
            page = page,
            type = type,
            domain = domain,
            title = title,
            description = description,
            category = category,
            channels = channels,
            url = url,
            baseUrl = baseUrl,
            isToday = isLive,
            premium = isPremium,
            headerImageUrl = headerImageUrl,
            headerVideoUrl = headerVideoUrl,
            publishDate = publishDate,
            reactions = reactions,
            comments = comments,
            clicks = clicks,
            views = views,
            user = user,
            objectId = objectId,
            sourceUser = sourceUser,
            label = label,
            data = data,
            content = content,
            action = action,
        )
        userNewsItems.add(userNewsItem)
    }

    return UserNewsResource(
        newsItems = userNewsItems
    )
}

/**
 * Activity feed: no page, but it carries api, content, data, author, the nested content item, the
 * model and parsed attributes.
 */
fun List<NewsItem>.mapUserActivityToNewsResources(): UserNewsResource {
    val userNewsItems = mutableListOf<UserNewsItem>()

    this.forEach { item ->
        val id = item.id
        val objectId = item.objectId
        val type = item.type.orEmpty()
        val api = item.api
        val domain = item.domain
        val title = item.title
        val description = item.description
        val content = item.content
        val data = item.data
        val category = item.category
        val author = item.author
        val channels = item.channels
        val url = item.url
        val baseUrl = item.baseUrl
        val isLive = item.domain == "qualebex-today"
        val isPremium = item.premium

        val headerImageUrl = item.headerImageUrl
        val headerVideoUrl = item.headerVideoUrl
        val publishDate = item.publishDate

        val contentItem = item.item
        val model = item.model

        val attributes = try {
            if (item.attributes != null) {
                val objectList = if (item.attributes is List<*> && item.attributes.orEmpty().isNotEmpty()) {
                    item.attributes
                } else {
                    null
                }

                val jsonElement = Gson().toJsonTree(objectList)

                Gson().fromJson<List<Attribute?>>(
                    jsonElement.toString(),
                    object: TypeToken<List<Attribute?>>() {}.type
                )
            } else {
                null
            }
        } catch (e: Exception) {
            emptyList()
        }

        val comments = item.comments
        val clicks = item.clicks
        val views = item.views

        // The user is built directly, with only id, title and avatar, rather than through
        // mapUserLikeToUserPublicResource. No date is parsed, so a bad date string cannot throw
        // here.
        val user = item.user?.let { user ->
            UserPublicResource(
                id = user.id,
                title = user.title,
                avatar = user.avatar,
            )
        }

        val userNewsItem = UserNewsItem(
            id = id,
            objectId = objectId,
            type = type,
            api = api,
            domain = domain,
            title = title,
            description = description,
            content = content,
            data = data,
            category = category,
            author = author,
            channels = channels,
            url = url,
            baseUrl = baseUrl,
            isToday = isLive,
            premium = isPremium,
            headerImageUrl = headerImageUrl,
            headerVideoUrl = headerVideoUrl,
            publishDate = publishDate,
            attributes = attributes,
            item = contentItem,
            comments = comments,
            clicks = clicks,
            views = views,
            model = model,
            user = user,
        )
        userNewsItems.add(userNewsItem)
    }

    return UserNewsResource(
        newsItems = userNewsItems
    )
}

/**
 * Like feed: the same field set as the search mapper. The two differ only in the order the fields
 * are read.
 */
fun List<NewsItem>.mapUserLikeToUserNewsResources(): UserNewsResource {
    val userNewsItems = mutableListOf<UserNewsItem>()

    this.forEach { item ->
        val id = item.id
        val page = item.page
        val type = item.type.orEmpty()
        val domain = item.domain
        val title = item.title
        val description = item.description
        val category = item.category
        val channels = item.channels
        val url = item.url
        val baseUrl = item.baseUrl
        val isLive = item.domain == "qualebex-today"
        val isPremium = item.premium
        val model = item.model

        val headerImageUrl = item.headerImageUrl
        val headerVideoUrl = item.headerVideoUrl
        val publishDate = item.publishDate

        val comments = item.comments
        val clicks = item.clicks
        val views = item.views

        val user = item.mapUserLikeToUserPublicResource()

        val attributes = try {
            if (item.attributes != null) {
                val objectList = if (item.attributes is List<*> && item.attributes.orEmpty().isNotEmpty()) {
                    item.attributes
                } else {
                    null
                }

                val jsonElement = Gson().toJsonTree(objectList)

                Gson().fromJson<List<Attribute?>>(
                    jsonElement.toString(),
                    object: TypeToken<List<Attribute?>>() {}.type
                )
            } else {
                null
            }
        } catch (e: Exception) {
            emptyList()
        }

        val userNewsItem = UserNewsItem(
            id = id,
            page = page,
            type = type,
            domain = domain,
            title = title,
            description = description,
            category = category,
            channels = channels,
            url = url,
            baseUrl = baseUrl,
            isToday = isLive,
            premium = isPremium,
            model = model,
            headerImageUrl = headerImageUrl,
            headerVideoUrl = headerVideoUrl,
            publishDate = publishDate,
            comments = comments,
            clicks = clicks,
            views = views,
            attributes = attributes,
            user = user,
        )
        userNewsItems.add(userNewsItem)
    }

    return UserNewsResource(
        newsItems = userNewsItems
    )
}

/**
 * Copies every public field of the item's user into a UserPublicResource, or returns null when
 * user is null. The notification, search and like mappers rely on it.
 */
fun NewsItem.mapUserLikeToUserPublicResource(): UserPublicResource? {
    return this.user?.let { user ->
        val id = user.id
        val name = user.name
        val title = user.title
        val image = user.image
        val bio = user.bio
        val province = user.province
        val city = user.city
        val zone = user.zone
        val gender = user.gender
        val year = user.year
        val score = user.score
        val rank = user.rank
        val uri = user.uri
        // takeIf keeps the text only when it is non-null and non-empty; otherwise date is null.
        // Any other text goes to Instant.parse, which throws on malformed input. Nothing here
        // catches that, so one bad date fails the whole list mapping that called this.
        val date = user.date.takeIf { it?.isNotEmpty() == true }?.run { Instant.parse(this) }
        val avatar = user.avatar

        UserPublicResource(
            id = id,
            name = name,
            title = title,
            image = image,
            bio = bio,
            province = province,
            city = city,
            zone = zone,
            gender = gender,
            year = year,
            score = score,
            rank = rank,
            uri = uri,
            date = date,
            avatar = avatar,
        )
    }
}

/**
 * Same field copy as mapUserLikeToUserPublicResource, but it reads sourceUser. It returns null
 * whenever sourceUser is null, even if user is set.
 */
fun NewsItem.mapSubscriptionToUserPublicResource(): UserPublicResource? {
    return this.sourceUser?.let { user ->
        val id = user.id
        val name = user.name
        val title = user.title
        val image = user.image
        val bio = user.bio
        val province = user.province
        val city = user.city
        val zone = user.zone
        val gender = user.gender
        val year = user.year
        val score = user.score
        val rank = user.rank
        val uri = user.uri
        // Same date rule: only non-empty text is parsed, and a malformed value throws out of this
        // function.
        val date = user.date.takeIf { it?.isNotEmpty() == true }?.run { Instant.parse(this) }
        val avatar = user.avatar

        UserPublicResource(
            id = id,
            name = name,
            title = title,
            image = image,
            bio = bio,
            province = province,
            city = city,
            zone = zone,
            gender = gender,
            year = year,
            score = score,
            rank = rank,
            uri = uri,
            date = date,
            avatar = avatar,
        )
    }
}

/**
 * Widget feed: one to one, carrying api but no page, attributes or user.
 */
fun List<NewsItem>.mapWidgetToUserNewsResources(): UserNewsResource {
    val userNewsItems = mutableListOf<UserNewsItem>()

    this.forEach { item ->
        val id = item.id
        val type = item.type.orEmpty()
        val api = item.api
        val domain = item.domain
        val title = item.title
        val description = item.description
        val category = item.category
        val channels = item.channels
        val url = item.url
        val baseUrl = item.baseUrl
        val isLive = item.domain == "qualebex-today"
        val isPremium = item.premium
        val model = item.model

        val headerImageUrl = item.headerImageUrl
        val headerVideoUrl = item.headerVideoUrl
        val publishDate = item.publishDate

        val comments = item.comments
        val clicks = item.clicks
        val views = item.views

        val userNewsItem = UserNewsItem(
            id = id,
            type = type,
            api = api,
            domain = domain,
            title = title,
            description = description,
            category = category,
            channels = channels,
            url = url,
            baseUrl = baseUrl,
            isToday = isLive,
            premium = isPremium,
            model = model,
            headerImageUrl = headerImageUrl,
            headerVideoUrl = headerVideoUrl,
            publishDate = publishDate,
            comments = comments,
            clicks = clicks,
            views = views,
        )
        userNewsItems.add(userNewsItem)
    }

    return UserNewsResource(
        newsItems = userNewsItems
    )
}

/**
 * Builds a content entry from a related link that has no text, dates or counts of its own:
 * description is empty, publish date and video are null, and comments, clicks and views are fixed
 * at zero. A null id or type becomes empty.
 */
fun Related.mapToUserContentResource(): UserContentResource {
    val id = this.id.orEmpty()
    val type = this.type.orEmpty()
    val title = this.title
    val image = this.image
    val domain = this.domain
    val isLive = this.domain == "qualebex-today"
    val uri = this.uri
    val isPremium = this.premium
    // Only the exact domain qualebex-today selects the first base URL and makes isToday true. Any
    // other domain, null included, selects the second base with isToday false.
    val baseUrl = when (this.domain) {
        "qualebex-today" -> {
            "https://www.portal.example"
        }
        else -> "https://www.local-portal.example"
    }
    val description = ""

    return UserContentResource(
        id = id,
        type = type,
        title = title,
        description = description,
        url = uri,
        domain = domain,
        baseUrl = baseUrl,
        isToday = isLive,
        premium = isPremium,
        headerImageUrl = image,
        headerVideoUrl = null,
        publishDate = null,
        comments = 0,
        clicks = 0,
        views = 0,
    )
}

/**
 * Same mapping as mapToUserContentResource but producing a UserNewsItem. Change both together to
 * keep related entries alike in either form.
 */
fun Related.mapToUserNewsItem(): UserNewsItem {
    val id = this.id.orEmpty()
    val type = this.type.orEmpty()
    val title = this.title
    val image = this.image
    val domain = this.domain
    val isLive = this.domain == "qualebex-today"
    val uri = this.uri
    val isPremium = this.premium
    val baseUrl = when (this.domain) {
        "qualebex-today" -> {
            "https://www.portal.example"
        }
        else -> "https://www.local-portal.example"
    }
    // As in mapToUserContentResource, the description is empty here and the counts below are zero,
    // not null.
    val description = ""

    return UserNewsItem(
        id = id,
        type = type,
        title = title,
        description = description,
        url = uri,
        domain = domain,
        baseUrl = baseUrl,
        isToday = isLive,
        premium = isPremium,
        headerImageUrl = image,
        headerVideoUrl = null,
        publishDate = null,
        comments = 0,
        clicks = 0,
        views = 0,
    )
}

/**
 * Null entries are skipped, so the result can be shorter than the input, while the rest keep their
 * order. For [r1, null, r2] the result holds two items.
 */
fun List<Related?>.mapToRelatedUserNewsItems(): List<UserNewsItem> {
    val userNewsItems = mutableListOf<UserNewsItem?>()

    this.forEach { item ->
        item?.let {
            // Each non-null entry goes through mapToUserNewsItem, so its domain alone decides its
            // base URL and isToday.
            val userNewsItem = item.mapToUserNewsItem()

            userNewsItems.add(
                userNewsItem
            )
        }
    }

    return userNewsItems.toList().filterNotNull()
}

/**
 * Flattens the newsItems of each NewsResource, in order, into one list and then groups it with
 * mapToUserNewsItems. It keeps blog, event, objectData, objectTitle, index and items, which the
 * other feed mappers drop.
 */
fun List<NewsResource>.mapToUserNewsResources(): UserNewsResource {
    val userNewsItems = mutableListOf<UserNewsItem?>()

    this.forEach { result ->
        val itemsList = result.newsItems

        itemsList.forEach { item ->
            val id = item.id
            // Among the feed mappers, only this one copies index, which together with page forms
            // the key that mapToUserNewsItems groups by.
            val index = item.index
            val page = item.page
            val type = item.type.orEmpty()
            val domain = item.domain
            val title = item.title
            val description = item.description
            val data = item.data
            val blog = item.blog
            val event = item.event
            val objectData = item.objectData
            val objectTitle = item.objectTitle
            val category = item.category
            val action = item.action
            val channels = item.channels
            val api = item.api
            val url = item.url
            val baseUrl = item.baseUrl
            val isLive = item.domain == "qualebex-today"
            val isPremium = item.premium
            val model = item.model

            val headerImageUrl = item.headerImageUrl
            val headerVideoUrl = item.headerVideoUrl
            val publishDate = item.publishDate

            val comments = item.comments
            val clicks = item.clicks
            val views = item.views
            // items is the declared group size. It must be above 1 for this item to join a group,
            // and exactly 1 for it to stand alone.
            val items = item.items

            val attributes = try {
                if (item.attributes != null) {
                    val objectList = if (item.attributes is List<*> && item.attributes.orEmpty().isNotEmpty()) {
                        item.attributes
                    } else {
                        null
                    }

                    val jsonElement = Gson().toJsonTree(objectList)

                    Gson().fromJson<List<Attribute?>>(
                        jsonElement.toString(),
                        object: TypeToken<List<Attribute?>>() {}.type
                    )
                } else {
                    null
                }
            } catch (e: Exception) {
                emptyList()
            }

            // Only id, title and avatar are kept, with no date parsing.
            val user = item.user?.let { user ->
                val userId = user.id
                val userTitle = user.title
                val avatar = user.avatar

                UserPublicResource(
                    id = userId,
                    title = userTitle,
                    avatar = avatar,
                )
            }

            val userNewsItem = UserNewsItem(
                id = id,
                index = index,
                page = page,
                type = type,
                domain = domain,
                title = title,
                description = description,
                data = data,
                blog = blog,
                event = event,
                objectData = objectData,
                objectTitle = objectTitle,
                category = category,
                action = action,
                channels = channels,
                api = api,
                url = url,
                baseUrl = baseUrl,
                isToday = isLive,
                premium = isPremium,
                model = model,
                headerImageUrl = headerImageUrl,
                headerVideoUrl = headerVideoUrl,
                publishDate = publishDate,
                comments = comments,
                clicks = clicks,
                views = views,
                items = items,
                attributes = attributes,
                user = user,
            )

            userNewsItems.add(
                userNewsItem
            )
        }
    }

    // Grouping matches index and page across the whole flattened list, so items from different
    // resources that share both end up in one group. The result can be shorter than the total
    // input.
    return UserNewsResource(
        newsItems = userNewsItems
            .toList()
            .filterNotNull()
            .mapToUserNewsItems()
    )
}

// Items sharing index and page are collapsed into one grouping entry; single items carry themselves as their group.
fun List<UserNewsItem>.mapToUserNewsItems(): List<UserNewsItem> {
    // Only grouping entries and single items are added here. Every other input item is left out of
    // the result.
    val userNewsItems = mutableListOf<UserNewsItem>()

    // For each item the whole list is scanned again for members whose items is above 1 and whose
    // index and page match. The work grows with the square of the list size, and each group keeps
    // input order.
    this.forEach { item ->
        val groupedItems = filter { element ->
            element.items > 1 && element.index == item.index && element.page == item.page
        }
        // True when this item is not the first member of its group. With inputs A, B and C first,
        // all having items = 3, index = 2 and page = 1, A emits the group [A, B, C], and B and C
        // are not the first member of that group and are not emitted again.
        val hasOnlyOneGroup = groupedItems.firstOrNull() !== item

        // Three outcomes: the leader of a group of two or more becomes a grouping entry; an item
        // with items == 1 is wrapped around itself; every other item is dropped. Dropped cases
        // include later group members, an item with items 0, and an item with items 3 that finds
        // no partner at its index and page, since its group has size 1.
        when {
            // hasOnlyOneGroup compares by identity, so two distinct items that are equal as data
            // classes still count as separate members, and only the first one leads.
            groupedItems.size > 1 && !hasOnlyOneGroup -> {
                // The grouping entry copies a subset of the leader's fields. Page, model,
                // attributes and data are not passed, so they take UserNewsItem's constructor
                // defaults.
                val id = item.id
                val type = item.type
                val domain = item.domain
                val title = item.title
                val description = item.description
                val category = item.category
                val action = item.action
                val channels = item.channels
                val api = item.api
                val url = item.url
                val baseUrl = item.baseUrl
                val isLive = item.domain == "qualebex-today"
                val isPremium = item.premium

                val headerImageUrl = item.headerImageUrl
                val headerVideoUrl = item.headerVideoUrl
                val publishDate = item.publishDate

                val comments = item.comments
                val clicks = item.clicks
                val views = item.views

                val index = item.index
                val items = item.items

                val user = item.user?.let { user ->
                    UserPublicResource(
                        id = user.id,
                        title = user.title,
                        avatar = user.avatar,
                    )
                }

                // userNewsItems holds every member, with the leader itself first, exactly as they
                // appeared in the input.
                val userNewsItem = UserNewsItem(
                    id = id,
                    type = type,
                    api = api,
                    domain = domain,
                    title = title,
                    description = description,
                    category = category,
                    action = action,
                    channels = channels,
                    url = url,
                    baseUrl = baseUrl,
                    isToday = isLive,
                    premium = isPremium,
                    headerImageUrl = headerImageUrl,
                    headerVideoUrl = headerVideoUrl,
                    publishDate = publishDate,
                    comments = comments,
                    clicks = clicks,
                    views = views,
                    index = index,
                    items = items,
                    userNewsItems = groupedItems,
                    user = user,
                )

                userNewsItems.add(
                    userNewsItem
                )
            }
            // copy keeps all the item's fields and lists only the item itself, so userNewsItems is
            // non-empty for single entries as well as grouped ones.
            item.items == 1 -> {
                userNewsItems.add(
                    item.copy(
                        userNewsItems = listOf(item),
                    )
                )
            }
        }
    }

    // Output order follows the position of each group leader or single item in the input.
    return userNewsItems.toList()
}
