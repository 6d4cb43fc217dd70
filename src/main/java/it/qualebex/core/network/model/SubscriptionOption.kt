/*
 * Describes one labelled option; each of its three flags defaults to true when left unset.
 */
package it.qualebex.core.network.model

data class SubscriptionOption(
    val isChecked: Boolean? = true,
    val isDefault: Boolean? = true,
    val isDisabled: Boolean? = true,
    val label: String? = null,
    val name: String? = null,
    val title: String? = null,
)
