/*
 * Immutable option record in which every field has a default, so SubscriptionOption() is valid.
 */
package it.qualebex.core.model

data class SubscriptionOption(
    val name: String? = null,
    val title: String? = "",
    val label: String? = "",
    val isDisabled: Boolean = false,
    val default: Boolean = false,
)
