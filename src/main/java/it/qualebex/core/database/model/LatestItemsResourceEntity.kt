/*
 * Describes one cached item of a paged "latest items" feed as a Room table row, holding its
 * display text, links, media URLs, premium flag, publish time and counters, tagged with the page
 * number it came from.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

/**
 * Because id is the primary key, the table holds at most one row per id, so each item keeps only
 * one page value.
 */
@Entity(tableName = "latest_items_resources")
data class LatestItemsResourceEntity(
    @PrimaryKey
    val id: String,
    val type: String,
    val page: Int,
    val domain: String?,
    val title: String,
    val description: String,
    val category: String?,
    val url: String?,
    val baseUrl: String,
    val premium: Boolean,
    val model: Any?,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: Instant?,
    val comments: Int?,
    val clicks: Int?,
    val views: Int?,
)
