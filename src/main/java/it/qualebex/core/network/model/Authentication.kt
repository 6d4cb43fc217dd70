package it.qualebex.core.network.model

import W7.b_2

/**
 * end defaults to 0L rather than null, but may still hold null; handle both.
 */
data class Authentication (
        val key: String? = null,
        @b_2("date_end")
        val end: Long? = 0L
)
