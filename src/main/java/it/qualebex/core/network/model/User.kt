package it.qualebex.core.network.model

import W7.b_2

/**
 * eMail is nullable, and its annotation string e_mail differs from the property name.
 */
data class User(
    @b_2("e_mail") val eMail: String? = null,
)
