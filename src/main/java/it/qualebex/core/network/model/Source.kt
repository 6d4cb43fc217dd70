/*
 * Maps JSON object_id to objectId, alongside a title and nested Data.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class Source(
    @field:SerializedName("object_id") val objectId: String? = null,
    val title: String? = "",
    val data: Data? = null
)
