/*
 * Holds two optional image strings, avatar and portrait, both defaulting to null.
 */
package it.qualebex.core.network.model

data class Image(
    val avatar: String? = null,
    val portrait: String? = null,
)
