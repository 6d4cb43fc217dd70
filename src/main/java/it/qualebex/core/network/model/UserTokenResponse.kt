/*
 * Holds a token string and a uuid from a response, both nullable.
 */
package it.qualebex.core.network.model

data class UserTokenResponse(val token: String? = null, val uuid: String? = null)
