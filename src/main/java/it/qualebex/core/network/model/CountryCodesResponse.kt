package it.qualebex.core.network.model

import json.JsonName

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With kotlinx serialization, the JSON key "dial_code" fills dialCode through SerialName.
 */
@Serializable
data class CountryCodesResponse(
	@JsonName("name")
	val name: String? = "",
	@SerialName("dial_code")
	val dialCode: String? = "",
	@JsonName("code")
	val code: String? = ""
)
