/*
 * Embeds one QualebexPlayStoreEntity so Room maps its columns flat into this holder.
 */
package it.qualebex.core.database.model

import androidx.room.Embedded

data class PopulatedQualebexPlayStore(

    @Embedded
    val entity:QualebexPlayStoreEntity
)
