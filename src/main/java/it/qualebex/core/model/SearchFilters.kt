/*
 * Search filters made of Sort entries, with lists for sort and type and a single Sort for
 * children.
 */
package it.qualebex.core.model

data class SearchFilters(
    val sort: List<Sort>? = null,
    val type: List<Sort>? = null,
    val children: Sort? = null
)
