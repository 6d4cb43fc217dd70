/*
 * Carries a newsletter enabled flag, an email and a User.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class PremiumNewsletterResponse (
        val enabled: Boolean? = false,
        @SerializedName("e_mail") val email: String? = null,
        val user: User? = null
)
