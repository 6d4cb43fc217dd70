/*
 * Room result holder embedding a UserActivityResourceEntity, which is mapped to a NewsItem along
 * with a userId.
 */
package it.qualebex.core.database.model

import androidx.room.Embedded

class PopulatedUserActivityResource(
    @Embedded
    val entity: UserActivityResourceEntity
)
