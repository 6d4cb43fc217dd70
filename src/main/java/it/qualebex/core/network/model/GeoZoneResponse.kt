/*
 * Wraps a single zone name, defaulting to empty when not given.
 */
package it.qualebex.core.network.model

data class GeoZoneResponse(
    val zone: String? = ""
)
