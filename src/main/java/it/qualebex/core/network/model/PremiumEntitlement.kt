/*
 * Pairs premium and no-ads content blocks with a no-ads flag and key.
 */
package it.qualebex.core.network.model

data class PremiumEntitlement (
        val premiumContent: PremiumContent? = null,
        val noAdvContent: PremiumContent? = null,
        val noAdv: Boolean? = false,
        val key: String? = null
)
