/*
 * Room table keyed by newsId, storing nullable previous and next page keys beside the current
 * page.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt defaults to the wall-clock millisecond time when the object is built, unless a value
 * is passed.
 */
@Entity(tableName = "latest_items_remote_key")
data class LatestItemsRemoteKey(
    @PrimaryKey
    val newsId: String,
    val prevKey: Int?,
    val currentPage: Int,
    val nextKey: Int?,
    val createdAt: Long = System.currentTimeMillis()
)
