package it.qualebex.core.database.model

import datetime.PublishTimestamp

/**
 * Equality and hashCode include model, typed Any?, so they rely on that object's own equals.
 */
data class LatestItemsResourceEntity(
    val id: String,
    val type: String,
    val page: Int,
    val domain: String?,
    val title: String,
    val description: String,
    val category: String?,
    val url: String?,
    val baseUrl: String,
    val premium: Boolean,
    val model: Any?,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: PublishTimestamp?,
    val comments: Int?,
    val clicks: Int?,
    val views: Int?,
)
