package it.qualebex.core.network.model

import W7.b_2

/**
 * Both fields default to null, so either may be absent.
 */
data class Android (
    val link: String? = null,
    @b_2("in_app_purchase")
    val inAppPurchase: InAppPurchase? = null
)
