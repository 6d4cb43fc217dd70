package it.qualebex.core.database.model

/**
 * id defaults to 0 when omitted; data is untyped and may be null.
 */
data class DislikeResourceEntity(
    val id: Int = 0,
    val baseUrl: String,
    val objectId: String,
    val type: String,
    val domain: String,
    val data: Any?
)
