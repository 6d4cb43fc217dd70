/*
 * Immutable data holder whose only required field is id; the other five default to null.
 */
package it.qualebex.core.model

data class QualebexPlayStore(
        val id: String,
        val brand: String? = null,
        val link: String? = null,
        val msisdn: String? = null,
        val store: String? = null,
        val dossier: Boolean? = null
        ) {
}
