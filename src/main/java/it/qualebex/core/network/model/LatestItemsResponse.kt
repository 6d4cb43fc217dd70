/*
 * Models one entry of a latest-items JSON reply for Gson, with every field nullable so that
 * missing keys still parse.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName
import it.qualebex.core.model.Model

/**
 * Keys absent from the JSON keep these defaults, an explicit JSON null still gives null, and
 * created_at fills date.
 */
data class LatestItemsResponse(
    val id : String? = null,
    val title: String? = null,
    val type: String? = "",
    val description : String? = "",
    val image: String? = "",
    val video: String? = "",
    val uri: String? = "",
    val category: String? = "",
    val model: Model? = null,
    val comments: Int? = 0,
    val clicks: Int? = 0,
    val views: Int? = 0,
    val premium: Boolean? = false,
    @SerializedName(value = "created_at")
    val date: String? = ""
)
