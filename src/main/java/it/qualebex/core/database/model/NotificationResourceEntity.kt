/*
 * Describes one Room row of the notification_items_resources table: a notification's list position
 * (index, page), display text, media URLs, counters, a read flag and an action. Counters and mark
 * default to 0, and category, content and destination default to null, when they are not passed.
 */
package it.qualebex.core.database.model

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import kotlinx.datetime.Instant

/**
 * Rows are keyed by objectId plus baseUrl, not by id, so one objectId can be stored once per
 * baseUrl. Room can store the Instant and Any? columns only through type converters.
 */
@Entity(tableName = "notification_items_resources", primaryKeys = ["objectId", "baseUrl"])
data class NotificationResourceEntity(

    @NonNull val id: String,

    @NonNull val objectId: String,

    @ColumnInfo(name = "index") val index: Int,

    @ColumnInfo(name = "page") val page: Int,

    @ColumnInfo(name = "type") val type: String,

    @ColumnInfo(name = "domain") val domain: String?,

    @NonNull @ColumnInfo(name = "title") val title: String,
    @NonNull @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "category") val category: String? = null,
    @ColumnInfo(name = "content") val content: String? = null,

    @ColumnInfo(name = "url") val url: String?,

    @NonNull @ColumnInfo(name = "baseUrl") val baseUrl: String,
    @ColumnInfo(name = "premium") val premium: Boolean,

    @ColumnInfo(name = "user") val user: Any?,

    @ColumnInfo(name = "headerImageUrl") val headerImageUrl: String?,

    @ColumnInfo(name = "headerVideoUrl") val headerVideoUrl: String?,


    @ColumnInfo(name = "publishDate") val publishDate: Instant?,

    @ColumnInfo(name = "comments") val comments: Int? = 0,
    @ColumnInfo(name = "clicks") val clicks: Int? = 0,
    @ColumnInfo(name = "views") val views: Int? = 0,

    @NonNull @ColumnInfo(name = "read") val read: Boolean,
    @ColumnInfo(name = "mark") val mark: Int? = 0,
    @ColumnInfo(name = "action") val action: String?,

    @ColumnInfo(name = "destination") val destination: Any? = null
)
