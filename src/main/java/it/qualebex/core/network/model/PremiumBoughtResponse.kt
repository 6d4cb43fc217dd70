/*
 * Models a bought premium item with id, name, title, channel and domains.
 */
package it.qualebex.core.network.model

data class PremiumBoughtResponse (
        val id:String? = null,
        val name:String? = null,
        val title:String? = null,
        val channel: String? = null,
        val domains: List<String>? = emptyList()
)
