/*
 * Room result holder embedding a WidgetResourceEntity, which is mapped to a NewsItem.
 */
package it.qualebex.core.database.model

import androidx.room.Embedded

class PopulatedWidgetResource(
    @Embedded
    val entity: WidgetResourceEntity,
)
