/*
 * Maps a stored Play Store row into the QualebexPlayStore domain model by copying six entity
 * fields unchanged.
 */
@file:JvmName("PopulatedQualebexPlayStoreKt")

package it.qualebex.core.database.model

import it.qualebex.core.model.QualebexPlayStore

fun PopulatedQualebexPlayStore.asExternalModel(): QualebexPlayStore = QualebexPlayStore(
    id = this.entity.id,
    brand = this.entity.brand,
    link = this.entity.link,
    msisdn = this.entity.msisdn,
    store = this.entity.store,
    dossier = this.entity.dossier
)
