/*
 * Models one content entry as an immutable data class and adds a list helper that strips square
 * brackets from a single string element.
 */
package it.qualebex.core.model

import com.google.gson.annotations.SerializedName

import kotlinx.datetime.Instant

data class ContentResource (

	val id: String,
	val domain: String?,
	val type: String,
	val title: String,
	val description: String,
	val category: String? = null,
	val content: String? = null,
	val url: String?,
	val baseUrl: String,
	val isToday: Boolean?,
	val premium: Boolean = false,
	@SerializedName("image") val headerImageUrl: String?,
	val headerVideoUrl: String?,
	val publishDate: Instant?,
	val adv: Adv? = null,
	val advType: String = "",
	val comments: Int? = 0,
	val clicks: Int? = 0,
	val views: Int? = 0,
	val author: Author? = null,
	val user: User? = null,
	val model: Model? = null,
	val attributes: List<Attribute>? = emptyList(),
	val related: List<Related>? = emptyList(),
	val relatedItems: List<Related>? = emptyList(),
	val jsonObject: String? = null
)

/**
 * Returns element i with every square bracket removed, so "[a.jpg]" becomes "a.jpg"; an index
 * outside the list throws rather than giving an empty string.
 */
fun List<String>.mediaItem(i: Int) =
    this[i]?.replace("[", "")?.replace("]", "").orEmpty()
