package it.qualebex.core.model

import W7.b_2

/**
 * Every field defaults to null, so a Purchase can be built with no arguments.
 */
data class Purchase(
    val orderId: String? = null,
    val productId: String? = null,
    @b_2("obfuscatedProfileId")
    val planId: String? = null
)
