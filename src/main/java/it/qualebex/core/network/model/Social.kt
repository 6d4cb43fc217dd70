/*
 * Optional Twitter and Instagram entries; either is null when absent.
 */
package it.qualebex.core.network.model

data class Social(
    val twitter: String? = null,
    val instagram: String? = null
)
