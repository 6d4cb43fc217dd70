/*
 * Immutable comment record; optional fields default to null, zero or false, but item and
 * publishDate, though nullable, must always be passed.
 */
package it.qualebex.core.model

import kotlinx.datetime.Instant

data class CommentResource (

	val id: String,
	val domain: String,
	val title: String,
	val content: String? = null,
	val thread: Thread? = null,
	val parent: Parent? = null,
	val level: Int? = 0,
	val author: String,
	val ignored: Boolean? = false,
	val user: UserPublicResource? = null,
	val item: Any?,
	val reactions: Int? = 0,
	val publishDate: Instant?
)
