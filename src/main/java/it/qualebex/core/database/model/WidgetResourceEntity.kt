/*
 * Room entity for one row of the widget_resources table, keyed by a string id. The count columns
 * are nullable, so missing statistics stay null rather than becoming zero.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

/**
 * Because id is the primary key, inserting a second row with the same id conflicts unless the
 * insert's conflict strategy replaces it.
 */
@Entity(tableName = "widget_resources")
data class WidgetResourceEntity(
    @PrimaryKey
    val id: String,
    val type: String,
    val domain: String?,
    val title: String,
    val description: String,
    val category: String?,
    val url: String?,
    val baseUrl: String,
    val premium: Boolean,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: Instant?,
    val comments: Int?,
    val clicks: Int?,
    val views: Int?,
)
