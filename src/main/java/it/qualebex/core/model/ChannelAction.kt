/*
 * Value pairing an optional title with optional Details, both defaulting to null.
 */
package it.qualebex.core.model

data class ChannelAction(
    val title: String? = null,
    val api: Details? = null
) {
}
