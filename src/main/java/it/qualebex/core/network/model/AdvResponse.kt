/*
 * Holds a response record whose size and data fields accept any type.
 */
package it.qualebex.core.network.model

/**
 * Only index, impression and html lack defaults, so every construction must supply them.
 */
data class AdvResponse (
    val id: String? = null,
    val index: Int,
    val placement: Int? = null,
    val render: Boolean? = null,
    val preload: Boolean? = null,
    val lock: Boolean? = null,
    val filled: Boolean? = null,
    val size: Any? = null,
    val type: String? = null,
    val data: Any? = null,
    val impression: String,
    val html: String
)
