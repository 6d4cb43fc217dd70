package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored subscription option, one row per name.
 */
@Entity(tableName = "subscription_options")
data class SubscriptionOptionsEntity(
    @PrimaryKey
    val name: String,
    val title: String,
    val label: String,
    val disabled: Boolean,
    val default: Boolean,
)
