package it.qualebex.core.network.model

import W7.b_2

/**
 * positionOnPaywall defaults to null, not zero, so an absent position stays distinct from position
 * 0.
 */
data class Parameters(
        val title: String? = null,
        val kicker: String? = null,
        val cta: String? = null,
        @b_2("cta_caption") val caption: String? = null,
        @b_2("whats_inside") val inside: Inside? = null,
        @b_2("position_on_paywall") val positionOnPaywall: Int? = null,
        val action: String? = null,
        val paywall: Paywall? = null
)
