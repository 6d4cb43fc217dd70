/*
 * Holds one media payload read by Gson, where the JSON key show_title fills showTitle and
 * categories, user and location stay untyped Any? values.
 */
package it.qualebex.core.model

import com.google.gson.annotations.SerializedName

data class Data(
    val autoplay: Boolean? = true,
    val mute: Boolean? = false,
    @SerializedName("show_title") val showTitle: Boolean? = true,
    val ratio: String? = null,
    val model: String? = null,
    val comments: Int? = null,
    val categories: Any? = null,
    val attributes: Attributes? = null,
    val title: String? = null,
    val image: String? = null,
    val author: String? = null,
    val user: Any? = null,
    val location: Any? = null,
    val video: String? = null,
)
