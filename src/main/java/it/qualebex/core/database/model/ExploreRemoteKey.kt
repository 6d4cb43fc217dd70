package it.qualebex.core.database.model

/**
 * createdAt defaults to the current epoch milliseconds, taken when each instance is built.
 */
data class ExploreRemoteKey(
    val id: Int = 0,
    val createdAt: Long = System.currentTimeMillis()
)
