/*
 * Room table that records paging keys for news items, with one row for each newsId.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "subscription_news_remote_key",
    indices = [Index(value = ["newsId"], unique = true)])
/**
 * createdAt defaults to the wall-clock time in milliseconds at the moment the row object is built.
 */
data class SubscriptionNewsRemoteKey(
    @PrimaryKey
    val newsId: String,
    val sort: String,
    val prevKey: Int?,
    val currentPage: Int,
    val nextKey: Int?,
    val createdAt: Long = System.currentTimeMillis()
)
