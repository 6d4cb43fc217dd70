/*
 * Pairs an optional link with purchase data that Gson maps from the in_app_purchase key.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class Android (
    val link: String? = null,
    @SerializedName("in_app_purchase")
    val inAppPurchase: InAppPurchase? = null
)
