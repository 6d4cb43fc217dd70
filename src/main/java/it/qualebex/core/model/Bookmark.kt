/*
 * Immutable bookmark value whose generated equals compares all five fields; index defaults to 0.
 */
package it.qualebex.core.model

data class Bookmark (
    val baseUrl: String,
    val newsResourceId: String,
    val domain: String,
    val isChecked: Boolean,
    val index: Int = 0
) {
}
