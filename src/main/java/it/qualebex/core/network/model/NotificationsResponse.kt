/*
 * Models one notification for Gson parsing; every field is nullable, and SerializedName maps
 * snake_case keys such as object_id and read_at onto shorter property names.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys missing from
 * the JSON keep values like rank 0 or disabled false.
 */
data class NotificationsResponse(
        val id: String? = null,
        @SerializedName("object_id") val objectId: String? = null,
        @SerializedName("object_domain") val domain: String? = null,
        @SerializedName("object_type") val type: String? = null,
        val name: String? = null,
        val title: String? = null,
        val description: String? = null,
        val image: String? = null,
        val link: String? = null,
        val action: String? = null,
        val rank: Int? = 0,
        val disabled: Boolean? = false,
        val source: Source? = null,
        val destination: Destination? = null,
        @SerializedName("notified_at") val notified: Long? = 0L,
        @SerializedName("read_at") val read: Int? = 0,
        val date: Long? = 0L
)
