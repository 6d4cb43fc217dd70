/*
 * Describes a premium subscription with its product, start and end times and renewal flag.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class Premium (
        val name: String? = null,
        val title: String? = null,
        val product: String? = null,
        @SerializedName("date_start") val start: Long? = 0,
        @SerializedName("date_end") val end: Long? = 0,
        @SerializedName("auto_renewal") val isRenewal: Boolean? = false
)
