/*
 * One filter option whose title defaults to an empty string, while name and image default to null.
 */
package it.qualebex.core.model

data class Sort(
    val name: String? = null,
    val title: String? = "",
    val image: String? = null
)
