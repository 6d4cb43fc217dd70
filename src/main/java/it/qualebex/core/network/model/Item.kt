/*
 * Holds an optional title and image string, both defaulting to null.
 */
package it.qualebex.core.network.model

data class Item(
    val title: String? = null,
    val image: String? = null,
)
