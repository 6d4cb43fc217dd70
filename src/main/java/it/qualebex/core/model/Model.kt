/*
 * Immutable model; the nullable id and name have no defaults, while type defaults to null.
 */
package it.qualebex.core.model

data class Model(
    val id: String?,
    val name: String?,
    val type: String? = null
)
