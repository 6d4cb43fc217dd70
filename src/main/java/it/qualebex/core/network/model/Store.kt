/*
 * Holds only an optional Android entry, which defaults to null.
 */
package it.qualebex.core.network.model

data class Store(
    val android: Android? = null
)
