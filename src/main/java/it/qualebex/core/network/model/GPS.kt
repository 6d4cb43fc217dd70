package it.qualebex.core.network.model

/**
 * The profile's "gps" coordinates, as strings like the [Position] of the stored profile.
 */
data class GPS(
    val longitude: String? = null,
    val latitude: String? = null
)
