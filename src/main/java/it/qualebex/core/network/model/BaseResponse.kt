/*
 * Generic serializable response envelope; every field has a default, so kotlinx decoding tolerates
 * absent keys.
 */
package it.qualebex.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BaseResponse<T>(
    val success: Boolean = true,
    val code: String = "",
    val description: String = "",
    val response: T? = null,
    val objects: T? = null,
    val isLoading: Boolean = false
)
