/*
 * Room entity storing one topic resource per row: identifiers, a title, and boolean flags for
 * dislike, subscription and read-only state.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the primary key on insert.
 */
@Entity(tableName = "topic_resources")
data class TopicResourceEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val type: Any?,
    val domain: String?,
    val baseUrl: String,
    val objectId: String,
    val title: String,
    val disliked: Boolean,
    val subscribed: Boolean,
    val notSubscriptable: Boolean,
    val notDislikable: Boolean,
    val readOnly: Boolean,
    val data: Any?,
)
