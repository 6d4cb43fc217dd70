/*
 * Holds nullable blog strings; author is plain text, not an Author.
 */
package it.qualebex.core.model

data class Blog(
    val title: String? = null,
    val image: String? = null,
    val author: String? = null,
    val role: String? = null
)
