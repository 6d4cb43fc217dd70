/*
 * Carries one optional tag name, which defaults to null when absent.
 */
package it.qualebex.core.network.model

data class Tags(
    val name: String? = null,
)
