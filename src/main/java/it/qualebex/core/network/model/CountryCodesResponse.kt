/*
 * Describes one country entry with a name, a dial code and a code.
 */
package it.qualebex.core.network.model

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * dialCode is renamed through kotlinx.serialization's SerialName, while name and code use Gson's
 * SerializedName.
 */
@Serializable
data class CountryCodesResponse(
	@SerializedName("name")
	val name: String? = "",
	@SerialName("dial_code")
	val dialCode: String? = "",
	@SerializedName("code")
	val code: String? = ""
)
