/*
 * Immutable record of a click on an explore entry; every property has a default.
 */
package it.qualebex.core.model

data class ExploreItemClick(
    val channel: String = " ",
    val type: String = "",
    val title: String = "",
    val parent: String = " ",
    val tabPosition: Int? = 0,
    val query: String = ""
)
