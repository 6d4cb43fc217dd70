/*
 * Holds one emitted chunk of paged data with its item count, page number and load type. A default
 * instance is empty and in the Loading state.
 */
package it.qualebex.core.data.model

data class PagingState<T>(
    val data:List<T>? = emptyList(),
    val items:Int = 0,
    val page:Int = 0,
    val endOfPagination:Boolean = false,
    val action:Boolean = false,
    val state:PagingLoadType = PagingLoadType.Loading
)

enum class PagingLoadType {
    Append,Prepend,Refresh,Loading
}
