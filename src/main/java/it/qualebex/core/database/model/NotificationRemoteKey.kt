/*
 * Stores one Room row of paging keys per notification item, keyed by newsId.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt defaults to the wall-clock milliseconds when the object is constructed, unless the
 * caller passes a value.
 */
@Entity(tableName = "notification_items_remote_key")
data class NotificationRemoteKey(
    @PrimaryKey
    val newsId: String,
    val prevKey: Int?,
    val currentPage: Int,
    val nextKey: Int?,
    val createdAt: Long = System.currentTimeMillis(),
)
