package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

/**
 * A stored item of the subscriptions feed; id carries the domain and sort suffixes. data, user and
 * sourceUser are kept as JSON text.
 */
@Entity(tableName = "subscription_news_resources")
data class SubscriptionNewsResourceEntity(
    @PrimaryKey
    val id: String,
    val page: Int,
    val objectId: String,
    val type: String,
    val domain: String,
    val title: String,
    val description: String,
    val label: String,
    val content: String,
    val action: String,
    val data: Any?,
    val sort: String,
    val url: String?,
    val baseUrl: String,
    val premium: Boolean,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val user: Any?,
    val sourceUser: Any?,
    val publishDate: Instant?,
    val reactions: Int? = 0,
)
