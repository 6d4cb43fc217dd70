/*
 * Holds only a nullable promotion id, used in the promotions list of Product.
 */
package it.qualebex.core.model

data class Promotion(
    val id: String? = null
)
