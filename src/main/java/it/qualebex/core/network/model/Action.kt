/*
 * Holds an optional type and value pair, both null by default.
 */
package it.qualebex.core.network.model

data class Action(
    val type: String ? = null,
    val value :String? = null
)
