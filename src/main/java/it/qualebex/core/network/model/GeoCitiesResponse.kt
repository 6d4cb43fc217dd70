/*
 * Describes one province with its cities, each holding zone names and a default flag.
 */
package it.qualebex.core.network.model

import java.io.Serializable

data class GeoCitiesResponse(
    val province: String? = "",
    val cities: List<City>? = emptyList()
) :Serializable {
    /**
     * Also Serializable, like its outer class.
     */
    data class City(
        val city: String? = "",
        val zones: List<String>? = emptyList(),
        val default: Boolean? = false
    ) :Serializable
}
