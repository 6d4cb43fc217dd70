/*
 * Room result holder embedding a TopicResourceEntity, which its mapper turns into a TopicResource.
 */
package it.qualebex.core.database.model

import androidx.room.Embedded

data class PopulatedTopicResource(
    @Embedded
    val entity: TopicResourceEntity,
)
