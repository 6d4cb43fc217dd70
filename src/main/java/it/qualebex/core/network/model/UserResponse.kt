/*
 * Gson fills this user record from a JSON response, and every field is nullable, so missing or
 * null keys do not fail parsing; bio, item and date read the JSON keys biography, object and
 * created_at.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName
import it.qualebex.core.model.Model

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and keys absent
 * from the JSON keep these defaults.
 */
data class UserResponse(
    val id: String? = null,
    val api: String? = null,
    val domain: String? = null,
    val name: String? = null,
    val author: String? = null,
    val title: String? = null,
    val content: String? = null,
    val image: String? = null,
    val video: String? = "",
    @SerializedName("biography") val bio: String? = null,
    val province: String? = null,
    val city: String? = null,
    val zone: String? = null,
    val gender: String? = null,
    val year: Long? = null,
    val score: Int? = null,
    val rank: Double? = null,
    val uri: String? = null,
    val model: Model? = null,
    val user: Any? = null,
    val attributes: List<Attribute>? = emptyList(),
    val statistics: Subscriptions? = null,
    @SerializedName("object") val item: Any? = null,
    @SerializedName("created_at") val date: String? = "",
    val avatar: Avatar? = null
)
