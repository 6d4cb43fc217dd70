/*
 * Maps a Gson-deserialized record whose JSON keys are Italian labels onto English-named nullable
 * string properties. Coordinates, dates, price and the free flag are kept as raw strings, and
 * nothing here parses them.
 */
package it.qualebex.core.model

import com.google.gson.annotations.SerializedName

data class Attributes(
    @field:SerializedName("Artista") val artist: String? = null,
    @field:SerializedName("Via") val street: String? = null,
    @field:SerializedName("Civico") val streetNumber: String? = null,
    @field:SerializedName("Comune") val city: String? = null,
    @field:SerializedName("Zona") val zone: String? = null,
    @field:SerializedName("Location") val location: String? = null,
    @field:SerializedName("Corpo") val body: String? = null,
    @field:SerializedName("GPS Latitudine") val latitude: String? = null,
    @field:SerializedName("GPS Longitudine") val longitude: String? = null,
    @field:SerializedName("Dal") val dateFrom: String? = null,
    @field:SerializedName("Al") val dateTo: String? = null,
    @field:SerializedName("Immagine") val image: String? = null,
    @field:SerializedName("Orario") val hours: String? = null,
    @field:SerializedName("Prezzo") val price: String? = null,
    @field:SerializedName("Gratis") val free: String? = null,
    @field:SerializedName("Sito web") val website: String? = null,
    @field:SerializedName("Tipologia") val type: String? = null,
    @field:SerializedName("Titolo") val title: String? = null,
    @field:SerializedName("Video") val video: String? = null
)
