/*
 * Maps network dislike responses one to one, either into domain DislikeResource values or into
 * database entities tied to a baseUrl.
 */
package it.qualebex.core.data.model

import it.qualebex.core.database.model.DislikeResourceEntity
import it.qualebex.core.model.DislikeResource
import it.qualebex.core.network.model.DislikeResponse

/**
 * Converts remote [DislikeResponse] to [DislikeResource]
 */
fun List<DislikeResponse>.asDislikeEntity(): List<DislikeResource> {
    val listItem = mutableListOf<DislikeResource>()
    // Null objectId, objectType or domain become "", so every response produces an item; data is
    // passed through unchanged.
    this.forEach {
        listItem.add(
            DislikeResource(
                id = it.objectId.orEmpty(),
                type = it.objectType.orEmpty(),
                domain = it.domain.orEmpty(),
                data = it.data)
        )
    }
    // Returns a read-only copy of the accumulated list.
    return listItem.toList()
}

fun List<DislikeResponse>.asEntity(baseUrl: String, id: String): List<DislikeResourceEntity> {
    val listItem = mutableListOf<DislikeResourceEntity>()
    this.forEach {
        listItem.add(DislikeResourceEntity(
                baseUrl = baseUrl,
                objectId = it.objectId.orEmpty().suffixBaseUrlId(baseUrl),
                type = it.objectType.orEmpty(),
                domain = it.domain.orEmpty(),
                data = it.data)
        )
    }
    return listItem.toList()
}
