/*
 * Groups seven optional text fields, each defaulting to null, so a paywall can be built from only
 * the fields at hand.
 */
package it.qualebex.core.model

data class Paywall(
        val header: String? = null,
        val title: String? = null,
        val text: String? = null,
        val description: String? = null,
        val kicker: String? = null,
        val cta: String? = null,
        val caption: String? = null
){
    /**
     * Prints every field, showing null for the unset ones.
     */
    override fun toString(): String {
        return "Paywall(header=$header, title=$title, text=$text, description=$description, kicker=$kicker, cta=$cta, caption=$caption)"
    }
}
