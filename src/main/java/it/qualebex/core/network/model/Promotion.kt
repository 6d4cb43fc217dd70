/*
 * Carries only a nullable promotion id, null unless one is supplied.
 */
package it.qualebex.core.network.model

data class Promotion(
    val id: String? = null
)
