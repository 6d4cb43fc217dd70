package it.qualebex.core.network.model

import W7.b_2

/**
 * All fields default to null, so an empty Paywall can be built with no arguments.
 */
data class Paywall(
        val header: String? = null,
        val title: String? = null,
        val kicker: String? = null,
        val cta: String? = null,
        @b_2("main_text") val text: String? = null,
        @b_2("sub_text") val description: String? = null,
        @b_2("cta_caption") val caption: String? = null
)
