package it.qualebex.core.network.model

import W7.b_2
import it.qualebex.core.model.TopicData
import it.qualebex.core.model.TopicType

/**
 * Every field is nullable, and children is typed Any?, so its type must be checked before use.
 */
data class TopicResponse(
    val id: String? = null,
    val type: TopicType? = null,
    val domain: String? = null,
    val title: String? = null,
    val label: String? = null,
    @b_2("data") val userData: UserData? = null,
    val disliked: Boolean? = null,
    val subscribed: Boolean? = null,
    val children: Any? = null,
    @b_2("not_subscribable") val notSubscriptable: Boolean? = null,
    @b_2("not_dislikable") val notDislikable: Boolean? = null,
    @b_2("read_only") val readOnly: Boolean? = null,
    @b_2("object") val data: TopicData? = null,
)
