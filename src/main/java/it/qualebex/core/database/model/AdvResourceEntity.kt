/*
 * Maps one resource per row of the Room table adv_resources, keyed by an id that Room generates.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Left at its default 0, id counts as unset, so every insert adds a new row.
 */
@Entity(tableName = "adv_resources")
data class AdvResourceEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val index: Int,
    val page: Int = 0,
    val contentId: String? = null,
    val placement: Int?,
    val render: Boolean?,
    val preload: Boolean?,
    val lock: Boolean?,
    val filled: Boolean?,
    val baseUrl: String,
    val size: Any? = null,
    val type: String?,
    val data: Any? = null,
    val impression: String?,
    val html: String?,
    val section: String?,
    val channel: String? = null,
)
