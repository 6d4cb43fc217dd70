/*
 * Holds a longitude and latitude pair, both as nullable strings.
 */
package it.qualebex.core.network.model

data class Position (val longitude:String? = null,
                     val latitude:String? = null)
