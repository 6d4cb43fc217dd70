/*
 * Groups nullable texts, an action, a paywall position and nested Inside and Paywall objects.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * All defaults are null, so an absent positionOnPaywall stays null, not zero.
 */
data class Parameters(
        val title: String? = null,
        val kicker: String? = null,
        val cta: String? = null,
        @SerializedName("cta_caption") val caption: String? = null,
        @SerializedName("whats_inside") val inside: Inside? = null,
        @SerializedName("position_on_paywall") val positionOnPaywall: Int? = null,
        val action: String? = null,
        val paywall: Paywall? = null
)
