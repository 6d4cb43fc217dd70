/*
 * Wraps a NotificationResourceEntity as an embedded Room row for queries.
 */
package it.qualebex.core.database.model

import androidx.room.Embedded

data class PopulatedNotificationResource(
    @Embedded
    val entity: NotificationResourceEntity
)
