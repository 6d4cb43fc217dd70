/*
 * Every field is nullable, and only avatar, typed as Any, has a default.
 */
package it.qualebex.core.model

data class User(
    val id: String?,
    val name: String?,
    val title: String?,
    val image: String?,
    val uri: String?,
    val avatar: Any? = null
)
