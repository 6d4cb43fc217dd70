/*
 * Carries a token, a titled message with severity, and an optional action.
 */
package it.qualebex.core.network.model

data class StartResponse(
    val token: String? = null,
    val title: String? = null,
    val description: String? = null,
    val severity: String? = null,
    val action: Action? = null
)
