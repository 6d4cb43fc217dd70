/*
 * Room result holder that embeds all SubscriptionOptionsEntity columns into one data class.
 */
package it.qualebex.core.database.model

import androidx.room.Embedded

data class PopulatedSubscriptionOptions(
    @Embedded
    val entity: SubscriptionOptionsEntity,
)
