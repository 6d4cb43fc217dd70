/*
 * Holds a user profile in JSON form, with Gson's SerializedName mapping snake_case keys such as
 * user_name onto Kotlin properties, and created_at kept as a raw String in date.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has a default, so a no-argument construction gives null for most
 * fields, false for flags like hasPassword, true for hideZone, empty Image and Social objects, and
 * empty date and readOnlyFields.
 */
data class ProfileResponse(
    val id: String? = null,
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("display_name")
    val displayName: String? = null,
    @SerializedName("e_mail")
    val eMail: String? = null,
    val msisdn: String? = null,
    @SerializedName("has_password")
    val hasPassword: Boolean? = false,
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    val gender: String? = null,
    val year: Long? = null,
    val province: String? = null,
    val city: String? = null,
    val zone: String? = null,
    val street: String? = null,
    @SerializedName("street_number")
    val streetNumber: String? = null,
    @SerializedName("show_last_name")
    val showLastName: Boolean? = false,
    @SerializedName("show_year")
    val showYear: Boolean? = false,
    @SerializedName("hide_zone")
    val hideZone: Boolean? = true,
    val score: Int? = null,
    val rank: Int? = null,
    val link: String? = null,
    @SerializedName("has_image")
    val hasImage: Boolean? = false,
    val image: Image? = Image(),
    val gps: GPS? = null,
    val biography: String? = null,
    val social: Social? = Social(),
    @SerializedName("created_at")
    val date: String? = "",
    @SerializedName("read_only_fields")
    val readOnlyFields: List<String>? = emptyList()
)
