@file:JvmName("PopulatedExploreResourceKt")

package it.qualebex.core.database.model

import it.qualebex.core.model.ExploreItem
import it.qualebex.core.model.ExploreResource

/**
 * External data layer representation of a fully populated ExploreResource
 */
fun PopulatedExploreResource.asExternalModel() = ExploreResource(
    exploreItems = listOf(
        ExploreItem(
            id = entity.id,
            type = entity.type,
            name = entity.name,
            title = entity.title,
            image = entity.image,
            channel = entity.channel,
            api = entity.api.toString(),
            loginRequired = entity.loginRequired == true
        )
    )
)
