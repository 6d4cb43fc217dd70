/*
 * Immutable landing action; all four properties are nullable but default to non-null values.
 */
package it.qualebex.core.model

data class LandingAction(
    val deeplink: String? = "",
    val screen: String? = "",
    val open: Boolean? = false,
    val comment: String? = ""
)
