package it.qualebex.core.network.model

import W7.b_2

/**
 * Every field has a default, so a no-argument instance exists. rank, disabled, notified, read and
 * date default to zero or false but can still hold null.
 */
data class NotificationsResponse(
        val id: String? = null,
        @b_2("object_id") val objectId: String? = null,
        @b_2("object_domain") val domain: String? = null,
        @b_2("object_type") val type: String? = null,
        val name: String? = null,
        val title: String? = null,
        val description: String? = null,
        val image: String? = null,
        val link: String? = null,
        val action: String? = null,
        val rank: Int? = 0,
        val disabled: Boolean? = false,
        val source: Source? = null,
        val destination: Destination? = null,
        @b_2("notified_at") val notified: Long? = 0L,
        @b_2("read_at") val read: Int? = 0,
        val date: Long? = 0L
)
