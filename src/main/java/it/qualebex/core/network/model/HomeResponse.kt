/*
 * One home section with its type, title, order, untyped data and action, and its Items.
 */
package it.qualebex.core.network.model

data class HomeResponse(
    val type: String? = "",
    val title: String? = "",
    val order: Long? = 0,
    val data: kotlin.Any? = null,
    val action: kotlin.Any? = null,
    val items: List<Items>? = listOf(),
)
