/*
 * Room result holder that embeds every SubscriptionNewsResourceEntity column into one object.
 */
package it.qualebex.core.database.model

import androidx.room.Embedded

class PopulatedSubscriptionNewsResource(
    @Embedded
    val entity: SubscriptionNewsResourceEntity,
)
