package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

/**
 * Only id, api, title, premium and the two flags are non-null; every other field may be null.
 */
@Entity(tableName = "user_activity_resources")
data class UserActivityResourceEntity(
    @PrimaryKey
    val id: String,
    val userId: String?,
    val api: String,
    val domain: String?,
    val title: String,
    val content: String?,
    val author: String?,
    val domainAuthor: Boolean = false,
    val authName: String? = null,
    val premium: Boolean = false,
    val model: Any? = null,
    val user: Any?,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: Instant?,
    val item: Any?,
    val attributes: List<Any>?,
    val comments: Int? = 0,
    val flag: Int = 0,
    val url: String?
)
