/*
 * Theme strings default to empty rather than null, unlike neighbouring models.
 */
package it.qualebex.core.network.model

data class Theme(
    val color: String? = "",
    val name: String? = "",
    val extra: String? = "",
)
