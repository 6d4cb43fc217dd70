/*
 * Holds one report entry, where baseUrl and id are required and userId and reason are optional.
 */
package it.qualebex.core.model

data class UserReportItem(
    val baseUrl: String, val id: String, val userId: String? = null,
    val reason: String? = null,
)
