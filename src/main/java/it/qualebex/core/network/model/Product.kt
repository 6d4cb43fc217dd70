/*
 * Optional product fields; promotions default to an empty list but may still be null.
 */
package it.qualebex.core.network.model

data class Product(
    val id: String? = null,
    val price: Price? = null,
    val store: Any? = null,
    val promotions: List<Promotion>? = emptyList(),
    val parameters: Parameters? = null
)
