/*
 * Bundles a product's id, title, contents, flags, store entries, paywall text and sub-products,
 * and every field has a default, so a no-argument constructor call works.
 */
package it.qualebex.core.model

/**
 * promo and associate are nullable, so null stays distinct from their false default.
 */
data class PremiumProduct(
        val id: String? = null,
        val title: String? = null,
        val inside: Inside? = null,
        val promo: Boolean? = false,
        val associate: Boolean? = false,
        val store: List<Any>? = listOf(),
        val paywall: Paywall? = null,
        val products: List<Product>? = listOf()
){
    override fun toString(): String {
        return "PremiumProduct(id=$id, title=$title, inside=$inside, promo=$promo, associate=$associate, store=$store, paywall=$paywall, products=$products)"
    }
}
