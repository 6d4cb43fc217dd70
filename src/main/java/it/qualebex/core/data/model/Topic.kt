/*
 * Plain holder for a topic summary; every field may be null, and count starts at zero.
 */
package it.qualebex.core.data.model

data class Topic(
    val name: String? = null,
    val domain: String? = null,
    val title: String? = null,
    val description: String? = null,
    val count: Int? = 0
) {

}
