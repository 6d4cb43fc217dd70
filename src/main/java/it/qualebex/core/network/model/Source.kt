package it.qualebex.core.network.model

import json.JsonName

/**
 * Title defaults to an empty string, while objectId and data default to null.
 */
data class Source(
    @field:JsonName("object_id") val objectId: String? = null,
    val title: String? = "",
    val data: Data? = null
)
