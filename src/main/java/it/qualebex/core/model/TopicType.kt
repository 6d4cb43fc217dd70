/*
 * Wraps one non-null name string and compares instances by that value.
 */
package it.qualebex.core.model

data class TopicType(
    val name: String
)
