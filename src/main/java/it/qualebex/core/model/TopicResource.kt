/*
 * Immutable topic record where id and baseUrl must be non-null, while type, domain and title must
 * be passed but may be null.
 */
package it.qualebex.core.model

/**
 * Each Boolean flag defaults to false, and children is untyped.
 */
data class TopicResource(
    val id: String,
    val type: TopicType?,
    val baseUrl: String,
    val domain: String?,
    val title: String?,
    val userId: String? = null,
    val image: String? = null,
    val children: Any? = null,
    val data: TopicData? = null,
    val subscribed: Boolean = false,
    val notSubscriptable: Boolean = false,
    val disliked: Boolean = false,
    val notDislikable: Boolean = false,
    val readOnly: Boolean = false
)
