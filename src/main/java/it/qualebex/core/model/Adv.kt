package it.qualebex.core.model

/**
 * The advertising slot of a content page: id is its index among the page's items.
 */
data class Adv(
    val id: Int,
    val type: String?,
    val render: Boolean?,
    val filled: Boolean?,
    val data: Any?,
    val html: String?,
    val size: Any?,
    val impression: String?
)
