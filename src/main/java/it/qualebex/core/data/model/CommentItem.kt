/*
 * Holds one comment for display: its identity, its thread position (parent, thread and nesting
 * level), its author and reactions, and an optional publish time.
 */
package it.qualebex.core.data.model

import it.qualebex.core.model.UserPublicResource
import kotlinx.datetime.Instant

/**
 * Only content is mutable, so it can be changed in place after construction; publishDate has no
 * default and must always be given, even if null.
 */
data class CommentItem(
    val id: String,
    val domain: String,
    val page: Int = 0,
    val title: String? = "",
    var content: String? = null,
    val parentId: String? = null,
    val threadId: String? = null,
    val level: Int? = 0,
    val ignored: Boolean? = false,
    val user: UserPublicResource? = null,
    val item: Any? = null,
    val author: String? = "",
    val reactions: Int? = 0,
    val publishDate: Instant?
)
