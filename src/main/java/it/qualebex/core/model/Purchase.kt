/*
 * Purchase record for Gson, which maps planId to the JSON key named in its annotation rather than
 * to the property name.
 */
package it.qualebex.core.model

import com.google.gson.annotations.SerializedName

data class Purchase(
    val orderId: String? = null,
    val productId: String? = null,
    @SerializedName("obfuscatedProfileId")
    val planId: String? = null
)
