package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Network model representing single entity API
 */
@Serializable
data class Response<T>(
    @SerializedName("success") val success: Boolean = true,
    @SerializedName("code") val code: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("response") val response: T? = null,
    @SerializedName("objects") val objects: List<T> = ArrayList(),
    @SerializedName("pages") val pages: Int? = null,
    @SerializedName("errors") val errors: T? = null,
)
