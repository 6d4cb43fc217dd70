/*
 * Maps an error reply whose keys mirror submitted form fields such as address, dates, price, tags
 * and website; every value is nullable and stays null when its key is absent.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class ErrorsResponse(
    @SerializedName("text") val title: String? = null,
    val description: String? = null,
    @SerializedName("address_street-name") val streetName: String? = null,
    @SerializedName("address_street-number") val streetNumber: String? = null,
    @SerializedName("address_city") val city: String? = null,
    @SerializedName("address_province") val province: String? = null,
    @SerializedName("date_from") val dateFrom: String? = null,
    @SerializedName("date_to") val dateTo: String? = null,
    @SerializedName("date_hours") val dateHours: String? = null,
    val price: String? = null,
    val tags: String? = null,
    val website: String? = null,
    @SerializedName("media_gallery") val media: Any? = null
)
