package it.qualebex.core.network.model

import W7.b_2

/**
 * Every property has a default, so ProfileResponse() builds an empty profile. The privacy flags
 * differ: hideZone starts true, while showLastName and showYear start false. Image, social and
 * readOnlyFields start non-null, and date starts as an empty string.
 */
data class ProfileResponse(
    val id: String? = null,
    @b_2("user_name")
    val userName: String? = null,
    @b_2("display_name")
    val displayName: String? = null,
    @b_2("e_mail")
    val eMail: String? = null,
    val msisdn: String? = null,
    @b_2("has_password")
    val hasPassword: Boolean? = false,
    @b_2("first_name")
    val firstName: String? = null,
    @b_2("last_name")
    val lastName: String? = null,
    val gender: String? = null,
    val year: Long? = null,
    val province: String? = null,
    val city: String? = null,
    val zone: String? = null,
    val street: String? = null,
    @b_2("street_number")
    val streetNumber: String? = null,
    @b_2("show_last_name")
    val showLastName: Boolean? = false,
    @b_2("show_year")
    val showYear: Boolean? = false,
    @b_2("hide_zone")
    val hideZone: Boolean? = true,
    val score: Int? = null,
    val rank: Int? = null,
    val link: String? = null,
    @b_2("has_image")
    val hasImage: Boolean? = false,
    val image: Image? = Image(),
    val gps: GPS? = null,
    val biography: String? = null,
    val social: Social? = Social(),
    @b_2("created_at")
    val date: String? = "",
    @b_2("read_only_fields")
    val readOnlyFields: List<String>? = emptyList()
)
