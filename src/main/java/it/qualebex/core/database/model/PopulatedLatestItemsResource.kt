/*
 * Wraps a LatestItemsResourceEntity as an embedded Room row, as a plain class.
 */
package it.qualebex.core.database.model

import androidx.room.Embedded

class PopulatedLatestItemsResource(
    @Embedded
    val entity: LatestItemsResourceEntity
)
