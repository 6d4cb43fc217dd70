/*
 * Builds SearchFilters from a filter response, with each entry mapped to a Sort of name, title and
 * image.
 */
package it.qualebex.core.data.model

import it.qualebex.core.model.SearchFilters
import it.qualebex.core.model.Sort
import it.qualebex.core.network.model.FilterResponse

fun FilterResponse.mapToUserSearchFilters(): SearchFilters {
    // A null or empty sort falls back to range, then to an empty list; model falls back to type in
    // the same way.
    val sortObjects = sort?.ifEmpty { null } ?: range?.ifEmpty { null } ?: emptyList()
    val modelObjects = model?.ifEmpty { null } ?: type?.ifEmpty { null } ?: emptyList()
    val sorts = sortObjects.map {
        Sort(
            it.name,
            it.title,
            it.image
        )
    }
    val types = modelObjects.map {
        Sort(
            it.name,
            it.title,
            it.image
        )
    }
    // Category is null when the response has no children.
    val category = children?.let {
        Sort(
            it.name,
            it.title,
            it.image
        )
    }
    return SearchFilters(sorts, types, category)
}
