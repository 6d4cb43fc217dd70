/*
 * Pairs an object id with the text read from the "description" key, which is exposed as content.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class Destination(
	@SerializedName("object_id")
	val objectId: String? = null,
	@SerializedName("description")
	val content: String? = null
)
