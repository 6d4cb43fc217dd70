/*
 * Maps the JSON key "e_mail" onto eMail through Gson's SerializedName.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("e_mail") val eMail: String? = null,
)
