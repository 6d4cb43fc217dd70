/*
 * Holds per-newsId paging keys (prev, current, next page) in the Room table channel_remote_key.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt defaults to construction time, not insert time.
 */
@Entity(tableName = "channel_remote_key")
data class ChannelRemoteKey(
    @PrimaryKey
    val newsId: String,
    val baseUrl: String,
    val channel: String,
    val prevKey: Int?,
    val currentPage: Int,
    val nextKey: Int?,
    val createdAt: Long = System.currentTimeMillis(),
)
