package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName
import it.qualebex.core.model.Model
import it.qualebex.core.model.User

/**
 * Modello per la definizione del canale
 */
data class ChannelResponse(
    val id: String? = null,
    val type: String? = null,
    val domain: String? = "",
    val name: String? = null,
    val title: String? = null,
    val categories: List<Tags>? = emptyList(),
    val image: String? = null,
    val video: String? = null,
    val link: String? = null,
    val api: Any? = null,
    val premium: Boolean? = false,
    val model: Model? = null,
    val response: String? = null,
    val uri: String? = "",
    val description: String? = "",
    val channels: List<String> = emptyList(),
    val attributes: Any? = null,
    val user: User? = null,
    @field:SerializedName("login_required") val loginRequired: Boolean? = false,
    @field:SerializedName("last_item") val item: Item? = null,
    val comments: Int? = 0,
    val clicks: Int? = 0,
    val views: Int? = 0,
    @field:SerializedName("created_at") val date: String? = ""
)
