/*
 * Room row in explore_resources keyed by a caller-supplied string id instead of a generated one;
 * api defaults to null and loginRequired to false when omitted.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "explore_resources")
data class ExploreResourceEntity(
    @PrimaryKey
    val id: String,
    val type: String,
    val name: String,
    val title: String,
    val image: String?,
    val channel: String,
    val api: Any? = null,
    val premium: Boolean,
    val loginRequired: Boolean? = false
)
