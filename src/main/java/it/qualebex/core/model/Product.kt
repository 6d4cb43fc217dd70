/*
 * Paywall product where every field defaults to null except promotions, which starts as an empty
 * list but still accepts null.
 */
package it.qualebex.core.model

data class Product(
    val id: String? = null,
    val kicker: String? = null,
    val cta: String? = null,
    val store: String? = null,
    val caption: String? = null,
    val price: Price? = null,
    val positionOnPaywall: Int? = null,
    val promotions: List<Promotion>? = listOf()
)
