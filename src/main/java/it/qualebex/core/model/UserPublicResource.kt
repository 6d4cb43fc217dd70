/*
 * Holds a user's public profile fields as one immutable value with field-by-field equality.
 */
package it.qualebex.core.model

/**
 * Every field defaults to null, so partial data can be built; user nests another instance of this
 * class.
 */
data class UserPublicResource(
    val id: String? = null, val name: String? = null, val title: String? = null,
    val image: String? = null, val bio: String? = null, val province: String? = null,
    val city: String? = null, val zone: String? = null, val gender: String? = null,
    val year: Long? = null, val score: Int? = null, val rank: Double? = null,
    val uri: String? = null, val date: String? = null, val avatar: Any? = null,
    val user: UserPublicResource? = null,
)
