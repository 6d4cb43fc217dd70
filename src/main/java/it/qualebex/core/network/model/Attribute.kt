/*
 * Associates an optional id and Model with a value of any type.
 */
package it.qualebex.core.network.model

import it.qualebex.core.model.Model

data class Attribute(
    val id: String? = null,
    val model: Model? = null,
    val value: Any? = null
)
