package it.qualebex.core.model

import json.JsonKey

data class Attributes(
    @field:JsonKey("Artista") val artist: String? = null,
    @field:JsonKey("Via") val street: String? = null,
    @field:JsonKey("Civico") val streetNumber: String? = null,
    @field:JsonKey("Comune") val city: String? = null,
    @field:JsonKey("Zona") val zone: String? = null,
    @field:JsonKey("Location") val location: String? = null,
    @field:JsonKey("Corpo") val body: String? = null,
    @field:JsonKey("GPS Latitudine") val latitude: String? = null,
    @field:JsonKey("GPS Longitudine") val longitude: String? = null,
    @field:JsonKey("Dal") val dateFrom: String? = null,
    @field:JsonKey("Al") val dateTo: String? = null,
    @field:JsonKey("Immagine") val image: String? = null,
    @field:JsonKey("Orario") val hours: String? = null,
    @field:JsonKey("Prezzo") val price: String? = null,
    @field:JsonKey("Gratis") val free: String? = null,
    @field:JsonKey("Sito web") val website: String? = null,
    @field:JsonKey("Tipologia") val type: String? = null,
    @field:JsonKey("Titolo") val title: String? = null,
    @field:JsonKey("Video") val video: String? = null
)
