/*
 * Wraps a required id with an optional Product list and Parameters.
 */
package it.qualebex.core.network.model

data class PremiumProductsResponse (
        val id: String,
        val products: List<Product>? = emptyList(),
        val parameters: Parameters? = null
)
