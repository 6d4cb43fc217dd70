package it.qualebex.core.database.model

import kotlinx.datetime.Instant

/**
 * Maps a [PopulatedAdvResource] to an [it.qualebex.core.model.NewsItem] for the given [baseUrl]
 */
fun PopulatedAdvResource.asExternalModel(baseUrl: String) =
    it.qualebex.core.model.NewsItem(
        id = entity.id.toString(),
        page = entity.page,
        type = entity.type,
        domain = "",
        title = entity.contentId?:"",
        description = "",
        category = "",
        url = "",

        baseUrl = baseUrl,
        premium = false,
        headerImageUrl = "",
        headerVideoUrl = "",
        comments = 0,
        clicks = 0,
        views = 0,

        advIndex = entity.index,
        placement = entity.placement,
        render = entity.render,
        preload = entity.preload,
        lock = entity.lock,
        filled = entity.filled,
        size = entity.size,
        advData = entity.data,
        impression = entity.impression,
        html = entity.html,
        publishDate = Instant.fromEpochMilliseconds(0L),

    )
