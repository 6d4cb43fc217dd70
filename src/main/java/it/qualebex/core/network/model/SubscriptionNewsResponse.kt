/*
 * Models one subscription news item, linking an object, user, source and destination to text and
 * media. Every parameter has a default, so Gson can use the generated no-arg constructor and
 * missing keys keep these defaults.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class SubscriptionNewsResponse(
    val id: String? = null,
    @SerializedName("object_id")
    val objectId: String? = null,
    @SerializedName("object_domain")
    val domain: String? = "",
    @SerializedName("object_type")
    val type: String? = "",
    val title: String? = "",
    val description: String? = "",
    val label: String? = "",
    val action: String? = "",
    val image: String? = "",
    val video: String? = "",
    val data: Any? = null,
    val premium: Boolean? = false,
    val user: UserResponse? = null,
    val source: Source? = null,
    val destination: Destination? = null,
    val date: Long? = 0,
    val link: String? = "",
)
