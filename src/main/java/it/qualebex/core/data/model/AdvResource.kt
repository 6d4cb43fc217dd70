/*
 * Extension mappers that turn ad data into a database entity and two content models.
 * asContentAdvEntity copies an ad response field by field and adds the content id, base URL and
 * section supplied by the caller. The two NewsItem mappers tag each result with the ADV content
 * type and the given base URL. They set isToday by comparing the domain to "qualebex-today".
 */
package it.qualebex.core.data.model

import it.qualebex.core.database.model.AdvResourceEntity
import it.qualebex.core.model.Adv
import it.qualebex.core.model.ContentResource
import it.qualebex.core.model.ContentType
import it.qualebex.core.model.NewsItem
import it.qualebex.core.network.model.AdvResponse
import java.util.ArrayList

/**
 * The response's own index is kept as the entity index, and the id argument becomes contentId.
 */
fun AdvResponse.asContentAdvEntity(
    baseUrl: String,
    id: String,
    section: String,
): AdvResourceEntity {
    return AdvResourceEntity(
        index = index,
        contentId = id,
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
    )
}

/**
 * advType becomes "" when type is null. isToday is true only for the exact domain
 * "qualebex-today".
 */
fun NewsItem.mapToAdvContentResources(baseUrl: String): ContentResource {
    // The ad fields are also nested in an Adv, whose id comes from advIndex and whose data comes
    // from advData; its type stays nullable, unlike advType.
    return ContentResource(
        id = id,
        domain = domain,
        type = ContentType.ADV.type,
        advType = type.orEmpty(),
        title = title,
        isToday = domain == "qualebex-today",
        description = description,
        url = url,
        baseUrl = baseUrl,
        premium = premium,
        headerImageUrl = headerImageUrl,
        headerVideoUrl = headerVideoUrl,
        publishDate = publishDate,
        adv = Adv(
            id = advIndex,
            type = type,
            render = render,
            filled = filled,
            data = advData,
            html = html,
            size = size,
            impression = impression,
        ),
    )
}

/**
 * Each NewsItem becomes one UserNewsItem whose parentId equals its own id and whose child list
 * starts empty, so an empty input yields a resource with no items. Here advType receives the raw
 * nullable type, without the orEmpty used above.
 */
fun List<NewsItem>.mapToAdvItemResources(baseUrl: String): UserNewsResource =
    UserNewsResource(
        map {
            UserNewsItem(
                id = it.id,
                page = it.page,
                domain = it.domain,
                type = ContentType.ADV.type,
                parentId = it.id,
                title = it.title,
                description = it.description,
                url = it.url,
                baseUrl = baseUrl,
                isToday = it.domain == "qualebex-today",
                premium = it.premium,
                headerImageUrl = it.headerImageUrl,
                headerVideoUrl = it.headerVideoUrl,
                publishDate = it.publishDate,
                comments = it.comments,
                clicks = it.clicks,
                views = it.views,
                advIndex = it.advIndex,
                impression = it.impression,
                advType = it.type,
                html = it.html,
                render = it.render,
                preload = it.preload,
                lock = it.lock,
                userNewsItems = ArrayList(),
            )
        },
    )
