/*
 * Holds an optional email and an enabled flag that defaults to false.
 */
package it.qualebex.core.model

data class Newsletter(val email: String? = null, val enabled: Boolean = false)
