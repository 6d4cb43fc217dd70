package it.qualebex.core.network.model

import json.JsonName

/**
 * Every field has a default, so the class can be built with no arguments. Not every default is
 * null: date is empty, hasImage and hasPassword are false, hideZone is true, and image is an empty
 * Image, so a null check alone cannot tell whether these values were set.
 */
data class SharedPrefResponse(
    val token: String? = null,
    val id: String? = null,
    @field:JsonName("user_name") val userName: String? = null,
    @field:JsonName("display_name") val displayName: String? = null,
    @field:JsonName("e_mail") val eMail: String? = null,
    val msisdn: String? = null,
    val biography: String? = null,
    val city: String? = null,
    @field:JsonName("created_at") val date: String? = "",
    @field:JsonName("first_name") val firstName: String? = null,
    val gender: String? = null,
    val year: Long? = null,
    @field:JsonName("has_image") val hasImage: Boolean? = false,
    @field:JsonName("has_password") val hasPassword: Boolean? = false,
    @field:JsonName("hide_zone") val hideZone: Boolean? = true,
    @field:JsonName("last_name") val lastName: String? = null,
    val link: String? = null,
    val province: String? = null,
    @field:JsonName("show_last_name") val showLastName: Boolean? = false,
    @field:JsonName("show_year") val showYear: Boolean? = false,
    val number: String? = null,
    val street: String? = null,
    @field:JsonName("street_number") val streetNumber: String? = null,
    val type: String? = null,
    val zone: String? = null,
    val image: Image? = Image(),
    val gps: Position? = null,
    val score: Int? = null,
    val rank: Int? = null,
)
