/*
 * Gson fills this topic payload, and @SerializedName maps wire keys onto different property names:
 * "data" becomes userData and "object" becomes data. Every field is nullable and defaults to null,
 * and children is left untyped as Any.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName
import it.qualebex.core.model.TopicData
import it.qualebex.core.model.TopicType

data class TopicResponse(
    val id: String? = null,
    val type: TopicType? = null,
    val domain: String? = null,
    val title: String? = null,
    val label: String? = null,
    @SerializedName("data") val userData: UserData? = null,
    val disliked: Boolean? = null,
    val subscribed: Boolean? = null,
    val children: Any? = null,
    @SerializedName("not_subscribable") val notSubscriptable: Boolean? = null,
    @SerializedName("not_dislikable") val notDislikable: Boolean? = null,
    @SerializedName("read_only") val readOnly: Boolean? = null,
    @SerializedName("object") val data: TopicData? = null,
)
