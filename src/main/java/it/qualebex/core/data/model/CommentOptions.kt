/*
 * Builds CommentOptions from a comment status code and an optional like-status response.
 */
package it.qualebex.core.data.model

import it.qualebex.core.model.CommentOptions
import it.qualebex.core.network.model.CommentLikeStatusResponse

/**
 * Converts remote [CommentLikeStatusResponse] to [CommentOptions]
 */
fun CommentLikeStatusResponse?.asEntity(code: String): CommentOptions {
    // Readable is false only when code is "COMMENTS_DISABLED"; "COMMENTS_CLOSED" and any other
    // code, including unknown ones, give true.
    val isCommentButtonVisible = code == "COMMENTS_CLOSED"
            || code != "COMMENTS_DISABLED"

    // Writable is false only for "COMMENTS_CLOSED".
    val isCommentAreaVisible = code != "COMMENTS_CLOSED"

    // A null response or a null threaded flag both give false.
    val isCommentThreaded = this?.threaded == true
    return CommentOptions(
        readable = isCommentButtonVisible,
        writable = isCommentAreaVisible,
        threaded = isCommentThreaded
    )
}
