/*
 * Wraps an optional user payload, which stays null when it is absent.
 */
package it.qualebex.core.network.model

data class Data(
	val user: UserResponse? = null
)
