/*
 * Immutable pair of a nullable email and phone, both null by default.
 */
package it.qualebex.core.model

data class LatestUser(
    val email: String? = null,
    val phone: String? = null
)
