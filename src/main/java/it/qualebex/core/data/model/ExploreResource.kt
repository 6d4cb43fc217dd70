/*
 * Converts channel responses into explore database entities and merges several ExploreResource
 * values into one.
 */
package it.qualebex.core.data.model

import it.qualebex.core.database.model.ExploreResourceEntity
import it.qualebex.core.model.ExploreItem
import it.qualebex.core.model.ExploreResource
import it.qualebex.core.network.model.ChannelResponse

fun List<ChannelResponse>.asEntity(): List<ExploreResourceEntity> {
    val listItem = mutableListOf<ExploreResourceEntity>()
    this.forEach {
        // Channels missing type, name or title are silently dropped. When id is null, name serves
        // as the entity id.
        if(it.type != null && it.name != null && it.title != null) {
            listItem.add(
                ExploreResourceEntity(
                    id = if (it.id != null) it.id else it.name,
                    type = it.type,
                    name = it.name,
                    title = it.title,
                    image = it.image,
                    channel = it.response.orEmpty(),
                    api = it.api,
                    premium = it.premium == true
                )
            )
        }
    }
    return listItem.toList()
}


/**
 * Concatenates every exploreItems list in input order into a single ExploreResource; an empty
 * input gives one with no items.
 */
fun List<ExploreResource>.mapToUserExploreResources(): ExploreResource {
    val items = mutableListOf<ExploreItem>()
    this.forEach { item ->
        item.exploreItems.forEach { it ->
            items.add(it)
        }
    }
    return ExploreResource(items)
}
