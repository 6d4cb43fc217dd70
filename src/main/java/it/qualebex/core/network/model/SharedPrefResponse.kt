/*
 * Describes a user profile and session record that Gson builds from JSON. Every field is nullable,
 * and @SerializedName maps snake_case keys such as user_name and created_at onto camelCase
 * properties. Nested values arrive as Image and Position objects.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor. Keys missing from the
 * JSON therefore keep values like hideZone = true or image = Image(), but an explicit JSON null
 * still yields null.
 */
data class SharedPrefResponse(
    val token: String? = null,
    val id: String? = null,
    @field:SerializedName("user_name") val userName: String? = null,
    @field:SerializedName("display_name") val displayName: String? = null,
    @field:SerializedName("e_mail") val eMail: String? = null,
    val msisdn: String? = null,
    val biography: String? = null,
    val city: String? = null,
    @field:SerializedName("created_at") val date: String? = "",
    @field:SerializedName("first_name") val firstName: String? = null,
    val gender: String? = null,
    val year: Long? = null,
    @field:SerializedName("has_image") val hasImage: Boolean? = false,
    @field:SerializedName("has_password") val hasPassword: Boolean? = false,
    @field:SerializedName("hide_zone") val hideZone: Boolean? = true,
    @field:SerializedName("last_name") val lastName: String? = null,
    val link: String? = null,
    val province: String? = null,
    @field:SerializedName("show_last_name") val showLastName: Boolean? = false,
    @field:SerializedName("show_year") val showYear: Boolean? = false,
    val number: String? = null,
    val street: String? = null,
    @field:SerializedName("street_number") val streetNumber: String? = null,
    val type: String? = null,
    val zone: String? = null,
    val image: Image? = Image(),
    val gps: Position? = null,
    val score: Int? = null,
    val rank: Int? = null,
)
