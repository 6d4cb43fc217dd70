package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * Modello per i dati del Play Store
 */
data class QualebexPlayStoreResponse(
    val id: String? = null,
    val host: String? = "",
    val link: String? = null,
    val city: String? = "",
    val region: String? = "",
    val province: String? = "",
    val provinceId: String? = "",
    val citizens: String? = "",
    val brand: String? = "",
    val argument: String? = "",
    @field:SerializedName("e-mail") val email: String? = "",
    val msisdn : String ?= "",
    val theme : Theme ?= null,
    val store: Store? = null
)
