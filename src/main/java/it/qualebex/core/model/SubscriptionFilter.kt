/*
 * Holds two immutable flags, where showNational defaults to true and hideUser to false.
 */
package it.qualebex.core.model

data class SubscriptionFilter(
    val showNational: Boolean = true,
    val hideUser: Boolean = false
)
