/*
 * Copies a stored widget row field by field into a NewsItem, with no JSON decoding. Unlike the
 * other news mappers, it takes comments, clicks and views from the row instead of setting them to
 * zero.
 */
@file:JvmName("PopulatedWidgetResourceKt")

package it.qualebex.core.database.model

import it.qualebex.core.model.NewsItem

fun PopulatedWidgetResource.asExternalModel() =
    NewsItem(
        id = entity.id,
        type = entity.type,
        domain = entity.domain,
        title = entity.title,
        description = entity.description,
        category = entity.category,
        url = entity.url,
        baseUrl = entity.baseUrl,
        premium = entity.premium,
        headerImageUrl = entity.headerImageUrl,
        headerVideoUrl = entity.headerVideoUrl,
        publishDate = entity.publishDate,
        comments = entity.comments,
        clicks = entity.clicks,
        views = entity.views,
    )
