/*
 * Wraps one non-null string id, so two instances are equal exactly when their ids match.
 */
package it.qualebex.core.model

data class Thread(
    val id: String
)
