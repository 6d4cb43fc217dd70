/*
 * Immutable explore entry; type, name, title and channel have no defaults and must always be
 * passed.
 */
package it.qualebex.core.model

data class ExploreItem(
    val id: String = "",
    val type: String,
    val name: String,
    val title: String,
    val image: String? = null,
    val channel: String,
    val api: String? = null,
    val parent: String = "",
    val loginRequired: Boolean = false
)
