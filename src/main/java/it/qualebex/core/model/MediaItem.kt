/*
 * Immutable media entry; type accepts any value, and both lists default to empty.
 */
package it.qualebex.core.model

data class MediaItem(
    val title: String? = null,
    val info: List<String> = emptyList(),
    val type: Any? = null,
    val index: Int? = 0,
    val items: List<String> = emptyList()
)
