/*
 * Describes one entry in a HomeResponse section, with untyped data, blog and event payloads;
 * channels alone is non-null and defaults to an empty list, while the string fields default to
 * blank or null.
 */
package it.qualebex.core.network.model

data class Items(
    val id: String? = null,
    val uri: String? = "",
    val title: String? = null,
    val type: String? = "",
    val description: String? = "",
    val image: String? = "",
    val video: String? = "",
    val data: kotlin.Any? = null,
    val blog: kotlin.Any? = null,
    val event: kotlin.Any? = null,

    val category: String? = "",
    val model: String? = "",
    val channels: List<String> = listOf(),
    val comments: Int? = 0,
    val clicks: Int? = 0,
    val views: Int? = 0,
    val premium: Boolean? = false,

    val date: Long? = 0L,
)
