package it.qualebex.core.network.model

import W7.b_2
import kotlinx.serialization.Serializable

/**
 * Network model representing single entity API
 */
@Serializable
data class Response<T>(
    @b_2("success") val success: Boolean = true,
    @b_2("code") val code: String = "",
    @b_2("description") val description: String = "",
    @b_2("response") val response: T? = null,
    @b_2("objects") val objects: List<T> = ArrayList(),
    @b_2("pages") val pages: Int? = null,
    @b_2("errors") val errors: T? = null,
)
