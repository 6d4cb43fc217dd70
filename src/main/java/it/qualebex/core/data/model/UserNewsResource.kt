package it.qualebex.core.data.model

/**
 * Equality compares newsItems element by element, in order.
 */
data class UserNewsResource(
    val newsItems: List<UserNewsItem>
)
