package it.qualebex.core.database.model

/**
 * createdAt defaults to wall-clock milliseconds at construction unless passed explicitly.
 */
data class WizardRemoteKey(
    val id: String,
    val createdAt: Long = System.currentTimeMillis(),
)
