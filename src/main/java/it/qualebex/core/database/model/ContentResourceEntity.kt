package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

@Entity(
    tableName = "content_resources",
    indices = [Index("isToday"), Index("domain"),Index("premium"), Index("category")]
)
/**
 * isToday defaults to true only when domain is exactly "qualebex-today", so a null domain gives
 * false. Fields typed Any or List<Any> can be stored only through registered Room type converters.
 */
data class ContentResourceEntity(
    @PrimaryKey
    val id: String,
    val domain: String?,
    val type: String,
    val title: String,
    val description: String,
    val category: String,
    val content: String?,
    val url: String?,
    val baseUrl:String,
    val isToday:Boolean ?= (domain == "qualebex-today"),
    val premium: Boolean,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: Instant?,
    val comments: Int? = 0,
    val clicks: Int? = 0,
    val views: Int? = 0,
    val author: Any?,
    val model: Any?,
    val user: Any?,
    val attributes: List<Any>?,
    val related: List<Any>?,
    val relatedItems: List<Any>? = emptyList(),
    val createdAt: Long = System.currentTimeMillis(),
    val jsonObject: String?
)
