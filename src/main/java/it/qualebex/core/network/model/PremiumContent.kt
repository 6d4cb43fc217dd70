/*
 * Holds start and end dates as strings, plus no-ads and renewal flags.
 */
package it.qualebex.core.network.model

data class PremiumContent (
        val startDate: String? = null,
        val endDate: String? = null,
        val noAdv: Boolean? = false,
        val isRenewal: Boolean? = false
)
