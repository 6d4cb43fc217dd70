/*
 * Holds an optional type, location and date range, with the JSON keys from and to filling dateFrom
 * and dateTo.
 */
package it.qualebex.core.model

import com.google.gson.annotations.SerializedName

data class Event(
    val type: String? = null,
    val location: String? =  null,
    @SerializedName("from")
    val dateFrom: String? =  null,
    @SerializedName("to")
    val dateTo: String? =  null,
)
