/*
 * Defines a flat data class for one content entry: identifiers, paging position, text, links,
 * media, counts and optional nested parts such as user, author, model, attributes and related
 * lists. Related.mapToUserContentResource fills only a few of these fields and leaves the rest at
 * their defaults.
 */
package it.qualebex.core.data.model

import it.qualebex.core.model.Adv
import it.qualebex.core.model.Attribute
import it.qualebex.core.model.Author
import it.qualebex.core.model.Model
import it.qualebex.core.model.Related
import it.qualebex.core.model.User
import kotlinx.datetime.Instant

/**
 * comments is the only var field, so that count can be changed on an existing instance, while any
 * other change needs copy. The list fields default to empty lists rather than null.
 */
data class UserContentResource(
    val id: String,
    val page: Int = 0,
    val index: Int = 0,
    val domain: String?,
    val type: String,
    val html: String? = null,
    val title: String,
    val description: String,
    val category: String? = null,
    val url: String?,
    val baseUrl: String,
    val isToday: Boolean?,
    val premium: Boolean,
    val headerImageUrl: String?,
    val headerVideoUrl: String?,
    val publishDate: Instant?,
    var comments: Int?,
    val clicks: Int?,
    val views: Int?,
    val adv: Adv? = null,
    val items: Int = 0,
    val userNewsItems: List<UserNewsItem>? = ArrayList(),
    val advType: String = "",
    val author: Author? = null,
    val user: User? = null,
    val model: Model? = null,
    val attributes: List<Attribute>? = emptyList(),
    val related: List<Related>? = emptyList(),
    val relatedItems: List<Related>? = emptyList(),
    val jsonObject: String? = null
)
