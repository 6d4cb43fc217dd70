/*
 * Holds a required id, type, name, title and enabled flag, none nullable.
 */
package it.qualebex.core.model

data class DislikeData(
    val `id`: String,
    val type: String,
    val name: String,
    val title: String,
    val enabled: Boolean
)
