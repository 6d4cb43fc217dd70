/*
 * Records a click by id, screen and products; baseUrl is an empty string unless given.
 */
package it.qualebex.core.model

data class PaywallClick(val id: String, val screen: String, val products: String, val baseUrl: String = ""){
    override fun toString(): String {
        return "PaywallClick(id=$id, screen=$screen, products=$products, baseUrl=$baseUrl)"
    }
}
