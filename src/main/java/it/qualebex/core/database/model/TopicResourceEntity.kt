package it.qualebex.core.database.model

/**
 * id defaults to 0; data class equality and hashCode include id alongside every other field.
 */
data class TopicResourceEntity(
    val id: Int = 0,
    val type: Any?,
    val domain: String?,
    val baseUrl: String,
    val objectId: String,
    val title: String,
    val disliked: Boolean,
    val subscribed: Boolean,
    val notSubscriptable: Boolean,
    val notDislikable: Boolean,
    val readOnly: Boolean,
    val data: Any?,
)
