/*
 * Immutable holder of a nullable list of point strings, empty by default.
 */
package it.qualebex.core.model

data class Inside(
    val points: List<String>? = emptyList()
)
