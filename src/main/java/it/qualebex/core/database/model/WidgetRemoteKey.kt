package it.qualebex.core.database.model

/**
 * createdAt defaults to epoch milliseconds at construction time unless a value is passed.
 */
data class WidgetRemoteKey(
    val id: String,
    val createdAt: Long = System.currentTimeMillis()
)
