/*
 * Models one like record from a JSON reply for Gson: the object's id, domain and type, its media,
 * and a nested user.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * date is read as a Long here, and data is typed Any, so Gson fills it with generic maps, lists or
 * primitives.
 */
data class LikeResponse(
    val id: String? = null,
    @SerializedName("object_id")
    val objectId: String? = null,
    @SerializedName("object_domain")
    val domain: String? = null,
    @SerializedName("object_type")
    val objectType: String? = null,
    val title: String? = null,
    val description: String? = "",
    val image: String? = "",
    val video: String? = "",
    val premium: Boolean? = false,
    val date: Long? = 0,
    val user: UserResponse? = null,
    val data: Any? = null,
    val link: String? = ""
)
