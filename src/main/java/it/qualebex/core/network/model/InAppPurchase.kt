/*
 * Holds one optional dossier flag, which defaults to null rather than false.
 */
package it.qualebex.core.network.model

data class InAppPurchase(
    val dossier: Boolean? = null,
)
