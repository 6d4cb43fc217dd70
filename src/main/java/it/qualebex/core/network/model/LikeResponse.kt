package it.qualebex.core.network.model

import W7.b_2

/**
 * Here date is a Long defaulting to 0, unlike the String date in LatestItemsResponse; data can
 * hold any type.
 */
data class LikeResponse(
    val id: String? = null,
    @b_2("object_id")
    val objectId: String? = null,
    @b_2("object_domain")
    val domain: String? = null,
    @b_2("object_type")
    val objectType: String? = null,
    val title: String? = null,
    val description: String? = "",
    val image: String? = "",
    val video: String? = "",
    val premium: Boolean? = false,
    val date: Long? = 0,
    val user: UserResponse? = null,
    val data: Any? = null,
    val link: String? = ""
)
