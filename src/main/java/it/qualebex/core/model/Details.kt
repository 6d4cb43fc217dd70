/*
 * Pairs an optional url with an optional list of Parameter values.
 */
package it.qualebex.core.model

data class Details(
    val url: String?,
    val parameters: List<Parameter>?
)
