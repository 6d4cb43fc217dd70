/*
 * Pairs a noAdv flag, false by default, with optional Long start and end.
 */
package it.qualebex.core.model

data class BasicEntitlement(
    val noAdv: Boolean = false,
    val start: Long? = null,
    val end: Long? = null
)
