/*
 * Room row that records a wizard resource id and when that row was created.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt defaults to the epoch milliseconds at the moment the object is constructed.
 */
@Entity(tableName = "wizard_resources_remote_key")
data class WizardRemoteKey(
    @PrimaryKey
    val id: String,
    val createdAt: Long = System.currentTimeMillis(),
)
