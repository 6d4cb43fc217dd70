/*
 * Holds three optional price amounts, each defaulting to null when absent.
 */
package it.qualebex.core.network.model

data class Price(
    val current: Double? = null,
    val next: Double? = null,
    val original: Double? = null
)
