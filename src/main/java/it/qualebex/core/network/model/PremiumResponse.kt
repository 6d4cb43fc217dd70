/*
 * Combines Authentication and Privileges, naming the JSON key privileges explicitly.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class PremiumResponse (
        val authentication: Authentication? = null,
        @SerializedName("privileges") val privileges: Privileges? = null
)
