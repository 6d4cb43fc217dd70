package it.qualebex.core.data.model

import it.qualebex.core.database.model.DislikeResourceEntity
import it.qualebex.core.model.DislikeResource
import it.qualebex.core.network.model.DislikeResponse

/**
 * Converts remote [DislikeResponse] to [DislikeResource]
 */
fun List<DislikeResponse>.asDislikeEntity(): List<DislikeResource> {
    val listItem = mutableListOf<DislikeResource>()
    // Keeps response order; an empty list gives an empty result.
    this.forEach {
        listItem.add(
            DislikeResource(
                objectId = it.objectId.orEmpty(),
                objectType = it.objectType.orEmpty(),
                domain = it.domain.orEmpty(),
                data = it.data)
        )
    }
    return listItem.toList()
}

fun List<DislikeResponse>.asEntity(baseUrl: String, id: String): List<DislikeResourceEntity> {
    val listItem = mutableListOf<DislikeResourceEntity>()
    this.forEach {
        listItem.add(DislikeResourceEntity(
                baseUrl = baseUrl,
                objectId = suffixBaseUrlId(id= id, baseUrl= baseUrl),
                objectType = it.objectType.orEmpty(),
                domain = it.domain.orEmpty(),
                data = it.data)
        )
    }
    // Returns a read-only copy of the builder.
    return listItem.toList()
}
