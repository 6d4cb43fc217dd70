/*
 * Adds an optional type and nested DislikeData to a required id and domain.
 */
package it.qualebex.core.model

data class DislikeResource(
    val id: String,
    val type: String?,
    val domain: String,
    val data: DislikeData?
)
