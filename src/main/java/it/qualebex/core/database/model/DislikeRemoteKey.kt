/*
 * Room row keyed by id, holding a baseUrl and creation time in epoch milliseconds.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "dislike_resources_remote_key"
)
data class DislikeRemoteKey(
    @PrimaryKey
    val id: String,
    val baseUrl:String,
    val createdAt: Long = System.currentTimeMillis()
)
