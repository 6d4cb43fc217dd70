/*
 * Holds a key and an end time from date_end, which defaults to 0.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class Authentication (
        val key: String? = null,
        @SerializedName("date_end")
        val end: Long? = 0L
)
