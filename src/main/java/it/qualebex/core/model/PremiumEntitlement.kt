/*
 * Holds an entitlement key, an ad-free flag that defaults to false, and optional nullable start
 * and end values.
 */
package it.qualebex.core.model

data class PremiumEntitlement(
        val key: String = "",
        val noAdv: Boolean = false,
        val start: Long? = null,
        val end: Long? = null,
){
    override fun toString(): String {
        return "PremiumEntitlement(key=$key, noAdv=$noAdv, start=$start, end=$end)"
    }
}
