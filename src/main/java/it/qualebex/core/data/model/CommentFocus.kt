/*
 * Pairs an optional comment id and parent id with a load state that starts as Idle.
 */
package it.qualebex.core.data.model

data class CommentFocus(
    val id: String? = null,
    val parentId: String? = null,
    val state: CommentLoadType = CommentLoadType.Idle,
)
