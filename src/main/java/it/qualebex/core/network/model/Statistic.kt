/*
 * Describes one named count within a domain, with a display title and description.
 */
package it.qualebex.core.network.model

data class Statistic(
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    val domain: String? = null,
    val count: Int? = null
)
