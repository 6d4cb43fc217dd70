/*
 * Carries a dislike reply: the object's id, domain and type, read from snake_case JSON keys, plus
 * its DislikeData payload.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName
import it.qualebex.core.model.DislikeData

data class DislikeResponse (
        @SerializedName("object_id") val objectId: String? = null,
        @SerializedName("object_domain") val domain: String? = null,
        @SerializedName("object_type") val objectType: String? = null,
        val data: DislikeData? = null
)
