/*
 * Room result holder embedding a WizardResourceEntity, which is mapped to a TopicResource.
 */
package it.qualebex.core.database.model

import androidx.room.Embedded

data class PopulatedWizardResource(
    @Embedded
    val entity: WizardResourceEntity,
)
