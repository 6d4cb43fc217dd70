/*
 * Holds a nullable id alongside untyped value and model data.
 */
package it.qualebex.core.model

data class Attribute(
    val id: String?,
    val value: Any?,
    val model: Any?
)
