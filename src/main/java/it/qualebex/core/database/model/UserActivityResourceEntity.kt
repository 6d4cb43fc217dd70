package it.qualebex.core.database.model

import tb.PublishTimestamp

/**
 * Only id, api, title and premium are non-null; every other field may be null.
 */
data class UserActivityResourceEntity(
    val id: String,
    val userId: String?,
    val api: String,
    val domain: String?,
    val title: String,
    val content: String?,
    val author: String?,
    val premium: Boolean,
    val model: Any?,
    val user: Any?,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: PublishTimestamp?,
    val item: Any?,
    val attributes: List<Any>?,
    val comments: Int?,
    val url: String?
)
