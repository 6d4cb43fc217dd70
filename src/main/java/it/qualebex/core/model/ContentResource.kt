package it.qualebex.core.model

import com.google.gson.annotations.SerializedName

import tb.PublishTimestamp

/**
 * Gson fills headerImageUrl from the JSON key "image". Gson can build this class without calling
 * its constructor, so a missing key may leave the defaults unset and non-null fields null.
 */
data class ContentResource (

	val id: String,
	val domain: String?,
	val type: String,
	val title: String,
	val description: String,
	val category: String?,
	val content: String? = null,
	val url: String?,
	val baseUrl: String,
	val isToday: Boolean?,
	val premium: Boolean,
	@SerializedName("image") val headerImageUrl: String?,
	val headerVideoUrl: String?,
	val publishDate: PublishTimestamp?,
	val adv: Adv? = null,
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
