/*
 * Room row for table qualebex_play_store, keyed by id; every other column is nullable, and link,
 * store and brand are indexed.
 */
package it.qualebex.core.database.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "qualebex_play_store",
    indices = [Index("link"), Index("store"), Index("brand")])
data class QualebexPlayStoreEntity(
    @PrimaryKey
    val id: String,
    val link: String?,
    val msisdn: String?,
    val brand: String?,
    val store: String?,
    val dossier: Boolean?

)
