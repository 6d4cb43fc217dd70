/*
 * Room row in explore_remote_key holding only a generated id and the construction time in epoch
 * milliseconds.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "explore_remote_key")
data class ExploreRemoteKey(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val createdAt: Long = System.currentTimeMillis()
)
