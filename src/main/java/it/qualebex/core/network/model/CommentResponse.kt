/*
 * Describes a comment as received from the network; Gson maps the JSON keys object and created_at
 * onto the Kotlin properties item and date.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName
import it.qualebex.core.model.Parent
import it.qualebex.core.model.Thread
import it.qualebex.core.model.UserPublicResource

/**
 * Every field is nullable, so a missing JSON key leaves null instead of failing; level and ignored
 * default to 0 and false.
 */
data class CommentResponse(
    val id: String? = null,
    val domain: String? = null,
    val author: String? = null,
    val title: String? = null,
    val content: String? = null,
    val thread: Thread? = null,
    val parent: Parent? = null,
    val level: Int? = 0,
    val ignored: Boolean? = false,
    val user: UserPublicResource? = null,
    val reactions: Int? = null,
    @field:SerializedName("object") val item: Any? = null,
    @field:SerializedName("created_at") val date: String? = "",
)
