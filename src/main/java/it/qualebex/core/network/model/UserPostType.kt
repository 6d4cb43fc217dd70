/*
 * Describes a post type by optional name, title, image and background strings.
 */
package it.qualebex.core.network.model

data class UserPostType(
    val name: String? = null,
    val title: String? = null,
    val image: String? = null,
    val background: String? = null,
)
