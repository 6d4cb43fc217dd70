/*
 * Immutable comment-click data where every field except content is nullable and defaults to null.
 */
package it.qualebex.core.model

data class CommentItemClick(
    val userId: String? = null,
    val baseUrl: String? = null,
    val author: String? = null,
    val contentId: String? = null,
    val objectId: String? = null,
    val parentId: String? = null,
    val content: String = ""
)
