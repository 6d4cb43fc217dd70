/*
 * Pairs a required id with a required domain string, both non-null.
 */
package it.qualebex.core.model

data class DislikeItem(
    val id: String,
    val domain: String
)
