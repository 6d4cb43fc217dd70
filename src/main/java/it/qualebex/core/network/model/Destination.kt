package it.qualebex.core.network.model

import json.JsonName

/**
 * JSON "object_id" fills objectId and "description" fills content. Both are null when absent.
 */
data class Destination(
	@JsonName("object_id")
	val objectId: String? = null,
	@JsonName("description")
	val content: String? = null
)
