/*
 * Pairs an optional user id with an optional Avatar, both null by default.
 */
package it.qualebex.core.network.model

data class UserData(
    val id: String? = null,
    val avatar: Avatar? = null,
)
