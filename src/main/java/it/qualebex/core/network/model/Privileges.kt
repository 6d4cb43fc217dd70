/*
 * Groups three optional Premium values; Gson fills content and adv from JSON keys named
 * differently from the properties.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class Privileges(
    @SerializedName("premium_content")
    val content: Premium? = null,
    @SerializedName("no_ad")
    val adv: Premium? = null,
    val newsletter: Premium? = null
)
