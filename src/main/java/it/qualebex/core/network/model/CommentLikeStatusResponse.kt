/*
 * Network payload carrying a comment id with nullable reaction and threaded flags.
 */
package it.qualebex.core.network.model

data class CommentLikeStatusResponse(
    val id: Long? = null,
    val reaction: Boolean? = null,
    val threaded: Boolean? = null,
)
