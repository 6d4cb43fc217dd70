package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

/**
 * isToday is derived from domain when constructed: true only for "qualebex-today", false for null.
 * copy() with a new domain keeps the old isToday.
 */
@Entity(tableName = "channel_resources")
data class ChannelResourceEntity(
    @PrimaryKey
    val id: String,
    val index: Int,
    val page: Int,
    val type: String,
    val api: Any? = null,
    val domain: String?,
    val title: String,
    val description: String,
    val category: String?,
    val data: Any? = null,
    val channels: List<Any?>? = emptyList(),
    val url: String?,
    val baseUrl: String,
    val premium: Boolean,
    val model: Any?,
    val isToday: Boolean? = domain == "qualebex-today",
    val items: Int,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: Instant?,
    val comments: Int? = 0,
    val clicks: Int? = 0,
    val views: Int? = 0,
    val advType: String? = "",
    val impression: String? = null,
    val attributes: List<Any?>?,
    val user: Any?,
)
