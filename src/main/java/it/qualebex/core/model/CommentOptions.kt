/*
 * Three boolean comment flags, each false unless passed explicitly.
 */
package it.qualebex.core.model

data class CommentOptions(
    val readable: Boolean = false,
    val writable: Boolean = false,
    val threaded: Boolean = false
)
