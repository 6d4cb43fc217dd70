/*
 * All three fields are nullable and optional, so TopicData() with no arguments is valid.
 */
package it.qualebex.core.model

data class TopicData(
    val id: String? = "",
    val name: String? = null,
    val title: String? = null
)
