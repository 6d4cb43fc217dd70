/*
 * Room row keyed by id whose createdAt defaults to construction time in epoch milliseconds.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "qualebex_play_store_remote_key"
)
data class QualebexPlayStoreRemoteKey(
    @PrimaryKey
    val id: String,
    val createdAt: Long = System.currentTimeMillis()
)
