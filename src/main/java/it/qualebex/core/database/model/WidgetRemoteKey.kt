/*
 * Room row holding only a string id and a creation time that defaults to epoch milliseconds at
 * construction.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "widget_resources_remote_key")
data class WidgetRemoteKey(
    @PrimaryKey
    val id: String,
    val createdAt: Long = System.currentTimeMillis()
)
