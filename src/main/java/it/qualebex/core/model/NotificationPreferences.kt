/*
 * Holds an id and a name; rank defaults to 0, disabled to false.
 */
package it.qualebex.core.model

data class NotificationPreferences(
    val id: String,
    val name: String,
    val rank: Int? = 0,
    val disabled: Boolean? = false
)
