/*
 * Nullable current, next and original amounts, plus display text, billing period and offer flag,
 * which stay mutable after construction.
 */
package it.qualebex.core.model

data class Price(
    val current: Double? = null,
    val next: Double? = null,
    val original: Double? = null,
    var formattedPrice: String? = null,
    var billingPeriod: String? = null,
    var offer: Boolean = false
)
