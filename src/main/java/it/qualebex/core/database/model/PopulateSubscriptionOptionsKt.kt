/*
 * Maps a PopulatedSubscriptionOptions to UserSubscriptionOptions whose list holds exactly one
 * SubscriptionOption, built from the embedded entity with disabled copied into isDisabled.
 */
package it.qualebex.core.database.model

import it.qualebex.core.model.SubscriptionOption
import it.qualebex.core.model.UserSubscriptionOptions

fun PopulatedSubscriptionOptions.asExternalModel() = UserSubscriptionOptions(
    subscriptionOptions = listOf(
        entity.run {
            SubscriptionOption(
                name = name,
                title =title,
                label = label,
                isDisabled = disabled,
                default = default
            )
        }
    )
)
