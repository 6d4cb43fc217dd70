package it.qualebex.core.database.model

/**
 * createdAt defaults to epoch milliseconds at construction, so otherwise-equal keys built apart
 * compare unequal.
 */
data class NotificationRemoteKey(
    val newsId: String,
    val prevKey: Int?,
    val currentPage: Int,
    val nextKey: Int?,
    val createdAt: Long = System.currentTimeMillis(),
)
