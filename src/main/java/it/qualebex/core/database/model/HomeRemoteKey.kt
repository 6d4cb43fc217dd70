/*
 * Room row in home_remote_key, one per newsId, holding its baseUrl, current page, nullable
 * neighbouring page keys and a creation time in milliseconds.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "home_remote_key")
data class HomeRemoteKey(
    @PrimaryKey
    val newsId: String,
    val baseUrl: String,
    val prevKey: Int?,
    val currentPage: Int,
    val nextKey: Int?,
    val createdAt: Long = System.currentTimeMillis()
)
