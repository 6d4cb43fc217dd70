/*
 * Holds the nullable text pieces of a paywall screen, with snake_case keys remapped.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys main_text and sub_text map to text and description.
 */
data class Paywall(
        val header: String? = null,
        val title: String? = null,
        val kicker: String? = null,
        val cta: String? = null,
        @SerializedName("main_text") val text: String? = null,
        @SerializedName("sub_text") val description: String? = null,
        @SerializedName("cta_caption") val caption: String? = null
)
