package it.qualebex.core.network.model

import W7.b_2
import kotlinx.serialization.Serializable

/**
 * Network model representing list of entity API
 */
@Serializable
data class Responses<T>(
    @b_2("success") val success: Boolean = true,
    @b_2("code") val code: String = "",
    @b_2("description") val description: String = "",
    @b_2("response") val response: List<T>? = ArrayList(),
)
