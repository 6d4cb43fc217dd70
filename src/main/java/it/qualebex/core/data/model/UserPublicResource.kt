/*
 * Holds a public user profile where every field is nullable or defaulted, plus topics and an
 * optional nested user of the same type, so one profile record can wrap another.
 */
package it.qualebex.core.data.model

import kotlinx.datetime.Instant

data class UserPublicResource (
    val id: String? = null,
    val objectId: String? = null,
    val name: String? = null,
    val title: String? = null,
    val image: String? = null,
    val bio: String? = null,
    val province: String? = null,
    val city: String? = null,
    val zone: String? = null,
    val gender: String? = null,
    val year: Long? = null,
    val score: Int? = null,
    val rank: Double? = null,
    val uri: String? = null,
    val date: Instant? = null,
    val avatar: Any? = null,
    val topics: List<Topic> = emptyList(),
    val user: UserPublicResource? = null
)
