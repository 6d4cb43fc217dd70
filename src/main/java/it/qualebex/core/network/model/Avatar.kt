package it.qualebex.core.network.model

import W7.b_2

/**
 * All fields default to null; a null show is distinct from false.
 */
data class Avatar (
        @b_2("")
        val show: Boolean? = null,
        val avatar: String? = null,
        val portrait: String? = null
)
