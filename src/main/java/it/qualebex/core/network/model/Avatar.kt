/*
 * Holds a show flag plus avatar and portrait strings, all null by default.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class Avatar (
        @SerializedName("show")
        val show: Boolean? = null,
        val avatar: String? = null,
        val portrait: String? = null
)
