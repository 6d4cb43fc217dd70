/*
 * Holds nullable title, role, uri and image strings describing an author.
 */
package it.qualebex.core.model

data class Author(
    val title: String?,
    val role: String?,
    val uri: String?,
    val image: String?
)
