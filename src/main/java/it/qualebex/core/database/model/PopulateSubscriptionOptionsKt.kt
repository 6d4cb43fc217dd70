package it.qualebex.core.database.model

import it.qualebex.core.model.SubscriptionOption
import it.qualebex.core.model.UserSubscriptionOptions

/**
 * Always yields exactly one option, built from the single embedded entity's fields.
 */
fun PopulatedSubscriptionOptions.asExternalModel() = UserSubscriptionOptions(
    options = listOf(
        entity.run {
            SubscriptionOption(
                name = name,
                title =title,
                label = label,
                disabled = disabled,
                default = default
            )
        }
    )
)
