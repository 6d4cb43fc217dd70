/*
 * Room row keyed by a string id and tied to a user id; createdAt defaults to epoch milliseconds at
 * the moment the object is constructed.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_activity_remote_key")
data class UserActivityRemoteKey(
    @PrimaryKey
    val id: String,
    val userId: String,
    val createdAt: Long = System.currentTimeMillis()
)
