/*
 * Wraps a single nullable details string, and equality compares only that field.
 */
package it.qualebex.core.model

data class Value(
    val details: String?
)
