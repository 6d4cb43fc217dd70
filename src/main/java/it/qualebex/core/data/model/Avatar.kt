/*
 * Holds optional avatar display data: a show flag plus avatar and portrait values, all null by
 * default.
 */
package it.qualebex.core.data.model

data class Avatar(
    val show: Boolean? = null,
    val avatar: String? = null,
    val portrait: String? = null,
)
