/*
 * Wraps an optional list of Statistic items, null when not supplied.
 */
package it.qualebex.core.network.model

data class Subscriptions(
    val subscriptions: List<Statistic>? = null
)
