/*
 * Related item in which title and premium must be given, the other nullable fields have no
 * defaults, and page defaults to 0.
 */
package it.qualebex.core.model

data class Related(
    val id: String?,
    val type: String?,
    val title: String,
    val image: String?,
    val uri: String?,
    val domain: String?,
    val isToday: Boolean?,
    val premium: Boolean,
    val page: Int = 0
)
