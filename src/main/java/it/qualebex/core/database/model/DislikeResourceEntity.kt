/*
 * Room row in the dislike_resources table; leaving id at its default 0 lets Room generate the key
 * on insert.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dislike_resources")
data class DislikeResourceEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val baseUrl: String,
    val objectId: String,
    val type: String,
    val domain: String,
    val data: Any?
)
