/*
 * Groups filter options by category, each a list of Sort entries, except children, a single Sort.
 */
package it.qualebex.core.network.model

import it.qualebex.core.model.Sort

data class FilterResponse(
    val sort: List<Sort>? = null,
    val model: List<Sort>? = null,
    val type: List<Sort>? = null,
    val range: List<Sort>? = null,
    val theater: List<Sort>? = null,
    val children: Sort? = null
)
