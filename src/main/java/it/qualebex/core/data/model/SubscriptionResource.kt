/*
 * Converts subscription option data between network, database and model shapes, defaulting missing
 * values so the results never carry nulls.
 */
package it.qualebex.core.data.model

import it.qualebex.core.database.model.SubscriptionOptionsEntity
import it.qualebex.core.model.SubscriptionOption
import it.qualebex.core.model.UserSubscriptionOptions
import it.qualebex.core.network.model.LikeStatusResponse

/**
 * Produces one entity per response, in order. Null strings become empty strings and null flags
 * become false.
 */
fun List<LikeStatusResponse>.asEntity(): List<SubscriptionOptionsEntity> {
    return this.let {
        val subscriptions = mutableListOf<SubscriptionOptionsEntity>()
        it.forEach { model ->
            model.let {
                val values = SubscriptionOptionsEntity(
                    name = model.name ?: "",
                    title = model.title ?: "",
                    label = model.label ?: "",
                    disabled = model.disabled ?: false,
                    default = model.default ?: false
                )
                subscriptions.add(values)
            }
        }
        subscriptions
    }
}


/**
 * Flattens the options of every element, in order, into a single UserSubscriptionOptions; an empty
 * list yields one with no options.
 */
fun List<UserSubscriptionOptions>.mapToUserSubscriptionOptions(): UserSubscriptionOptions {
    return UserSubscriptionOptions(this.let {
        mutableListOf<SubscriptionOption>().apply {
            it.forEach { s ->
                s.subscriptionOptions.forEach { o ->
                    add(o)
                }
            }
        }
    })
}
