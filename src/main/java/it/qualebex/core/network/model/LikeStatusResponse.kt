package it.qualebex.core.network.model

import W7.b_2

/**
 * Every field defaults to null, so an absent value stays distinct from false, zero or empty.
 */
data class LikeStatusResponse(
    @b_2("object_id")
    val id: String? = null,
    @b_2("object_domain")
    val domain: String? = null,
    val name: String? = null,
    val title: String? = null,
    val label: String? = null,
    val enabled: Boolean? = null,
    val default: Boolean? = null,
    val disabled: Boolean? = null,
    val reaction: Int? = null,
    val reactions: Boolean? = null,
    val scope: List<String>? = null,
)
