/*
 * Holds a status entry for one object as Gson reads it from JSON, keyed by object_id and
 * object_domain.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing key cannot be told apart from an explicit JSON null.
 */
data class LikeStatusResponse(
    @SerializedName("object_id")
    val id: String? = null,
    @SerializedName("object_domain")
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
