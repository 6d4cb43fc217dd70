package it.qualebex.core.database.model

/**
 * createdAt defaults to current epoch millis at construction; copy() keeps the original value.
 */
data class ChannelRemoteKey(
    val newsId: String,
    val baseUrl: String,
    val channel: String,
    val prevKey: Int?,
    val currentPage: Int,
    val nextKey: Int?,
    val createdAt: Long = System.currentTimeMillis(),
)
