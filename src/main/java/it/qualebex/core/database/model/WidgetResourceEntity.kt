package it.qualebex.core.database.model

import datetime.PublishTimestamp

/**
 * Counts are nullable, so null means no count was supplied, which is distinct from zero.
 */
data class WidgetResourceEntity(
    val id: String,
    val type: String,
    val domain: String?,
    val title: String,
    val description: String,
    val category: String?,
    val url: String?,
    val baseUrl: String,
    val premium: Boolean,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: PublishTimestamp?,
    val comments: Int?,
    val clicks: Int?,
    val views: Int?,
)
