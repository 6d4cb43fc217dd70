package it.qualebex.core.database.model

/**
 * loginRequired defaults to false but also admits null, giving three states.
 */
data class ExploreResourceEntity(
    val id: String,
    val type: String,
    val name: String,
    val title: String,
    val image: String?,
    val channel: String,
    val api: Any? = null,
    val premium: Boolean,
    val loginRequired: Boolean? = false
)
