package it.qualebex.core.model

/**
 * Represents a News item click.
 *
 * @property id the news item identifier
 * @property index the news item index
 * @property commentId the comment identifier
 * @property source the source of the click
 * @property sourceItemListId identifier of the source item list
 * @property sourceItemListName name of the source item list
 * @property baseUrl the base url
 */
data class NewsItemClick(
    val id: String,
    val index: Int = 0,
    val commentId: String = "",
    val source: Int = -1,
    val sourceItemListId: String? = null,
    val sourceItemListName: String? = null,
    val baseUrl: String
)
