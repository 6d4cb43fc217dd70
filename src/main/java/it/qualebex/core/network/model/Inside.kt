/*
 * Holds a title plus the JSON keys image_url and bullet_points, which Gson maps onto image and
 * points.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class Inside(
    val title: String? = null,
    @field:SerializedName("image_url")
    val image: String? = null,
    @field:SerializedName("bullet_points")
    val points: List<String>? = null
)
