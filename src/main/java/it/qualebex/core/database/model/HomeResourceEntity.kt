package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

/**
 * isToday defaults from domain when no value is passed: true only for an exact, case-sensitive
 * "qualebex-today", false for null or any other domain. An explicit argument overrides it.
 */
@Entity(tableName = "home_resources")
data class HomeResourceEntity(
    @PrimaryKey
    val id: String,
    val index: Int,
    val page: Int,
    val type: String,
    val domain: String?,
    val title: String,
    val description: String,
    val category: String?,
    val model: String?,
    val data: Any? = null,
    val tags: Any? = null,
    val blog: Any? = null,
    val event: Any? = null,
    val objectData: Any? = null,
    val objectTitle: String? = null,
    val subjectTitle: String? = null,
    val action: Any? = null,
    val channels: List<Any>? = emptyList(),
    val url: String?,
    val baseUrl: String,
    val premium: Boolean,
    val isToday: Boolean? = domain == "qualebex-today",
    val items: Int,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: Instant?,
    val comments: Int? = 0,
    val clicks: Int? = 0,
    val views: Int? = 0,
    val advType: String? = "",
    val impression: String? = null
)
