package it.qualebex.core.database.model

/**
 * createdAt defaults to wall-clock milliseconds at construction; copy() keeps the original value.
 */
data class LatestItemsRemoteKey(
    val newsId: String,
    val prevKey: Int?,
    val currentPage: Int,
    val nextKey: Int?,
    val createdAt: Long = System.currentTimeMillis()
)
