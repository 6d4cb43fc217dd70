/*
 * Describes a purchase with nullable id, title and channel; domains defaults to an empty list but
 * also accepts null.
 */
package it.qualebex.core.model

data class PremiumBought(
        val id: String? = null,
        val title: String? = null,
        val channel: Bought? = null,
        val domains: List<String>? = listOf(),
){
    override fun toString(): String {
        return "PremiumBought(id=$id, title=$title, channel=$channel, domains=$domains)"
    }
}
