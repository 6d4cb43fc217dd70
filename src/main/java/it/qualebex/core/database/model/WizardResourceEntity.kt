/*
 * Room entity that stores one wizard resource per string id in the wizard_resources table.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each user-state flag is a separate boolean column. type, children and data are declared as Any?.
 */
@Entity(tableName = "wizard_resources")
data class WizardResourceEntity(
    @PrimaryKey
    val id: String,
    val type: Any?,
    val domain: String?,
    val baseUrl: String,
    val title: String,
    val disliked: Boolean,
    val subscribed: Boolean,
    val notSubscriptable: Boolean,
    val notDislikable: Boolean,
    val readOnly: Boolean,
    val children: Any?,
    val data: Any?,
)
