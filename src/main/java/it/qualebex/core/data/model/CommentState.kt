/*
 * Holds the loaded comment list, a separate list for one thread, the parent being shown and the
 * current load state, all defaulting to empty or idle.
 */
package it.qualebex.core.data.model

data class CommentState(
    val commentItem: List<CommentItem> = emptyList(),
    val threadItem: List<CommentItem> = emptyList(),
    val parentId: String? = null,
    val state: CommentLoadType= CommentLoadType.Idle
)
