package it.qualebex.core.database.model

/**
 * prevKey and nextKey may be null; createdAt defaults to construction-time epoch milliseconds.
 */
data class HomeRemoteKey(
    val newsId: String,
    val baseUrl: String,
    val prevKey: Int?,
    val currentPage: Int,
    val nextKey: Int?,
    val createdAt: Long = System.currentTimeMillis()
)
