/*
 * Holds one content item read from JSON: its text, media links, counters, tags, author, user,
 * model and related items. Every field is nullable and has a default.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

import it.qualebex.core.model.Author
import it.qualebex.core.model.Model
import it.qualebex.core.model.Related
import it.qualebex.core.model.User

/**
 * Two JSON keys differ from the property names: "relateds" fills related and "created_at" fills
 * date. The attributes field is typed Any, so its shape is left open.
 */
data class ContentResponse(
	val id: String? = null,
	val api: String? = null,
	val title: String? = null,
	val image: String? = "",
	val video: String? = "",
	val uri: String? = "",
	val categories: List<Tags>? = listOf(),
	val domain: String? = "",
	val description: String? = "",
	val content: String? = "",
	val comments: Int? = 0,
	val clicks: Int? = 0,
	val views: Int? = 0,
	val premium: Boolean? = false,
	val author: Author? = null,
	val user: User? = null,
	val model: Model? = null,
	val attributes: Any? = null,
	@SerializedName("relateds")
	val related: List<Related>? = listOf(),
	@SerializedName("created_at")
	val date: String? = ""
)
