package it.qualebex.core.database.model

/**
 * createdAt defaults to epoch milliseconds at construction time unless a value is passed.
 */
data class UserActivityRemoteKey(
    val id: String,
    val userId: String,
    val createdAt: Long = System.currentTimeMillis()
)
