package it.qualebex.core.network.model

import W7.b_2

/**
 * Two fields carry names that differ from their property names: image carries "image_url" and
 * points carries "bullet_points".
 */
data class Inside(
    val title: String? = null,
    @field:b_2("image_url")
    val image: String? = null,
    @field:b_2("bullet_points")
    val points: List<String>? = null
)
