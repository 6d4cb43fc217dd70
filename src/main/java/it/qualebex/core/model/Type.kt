package it.qualebex.core.model

/**
 * The kind of content a model label names (see String.modelType); EMPTY for any other label.
 */
enum class Type {
    REPORT,
    DISCUSSION,
    SHOW,
    PODCAST,
    EVENT,
    BLOG,
    ARTICLE,
    FILM,
    PRODUCT,
    EMPTY
}
