package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Network model representing list of entity API
 */
@Serializable
data class Responses<T>(
    @SerializedName("success") val success: Boolean = true,
    @SerializedName("code") val code: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("response") val response: List<T>? = ArrayList(),
)
