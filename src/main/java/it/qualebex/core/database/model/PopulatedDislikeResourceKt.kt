/*
 * Converts a stored dislike row into a DislikeResource, using objectId as the id and decoding the
 * data JSON into DislikeData.
 */
@file:JvmName("PopulatedDislikeResourceKt")

package it.qualebex.core.database.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.DislikeData
import it.qualebex.core.model.DislikeResource

/**
 * External data layer representation of a fully populated DislikeResource
 */
fun PopulatedDislikeResource.asExternalModel() = DislikeResource(
    id = entity.objectId,
    type = entity.type,
    domain = entity.domain,
    data = entity.data?.let {
        try {
            // Empty data becomes the text "null" and parses to null; unreadable JSON is caught and
            // also gives null.
            Gson().fromJson((it as? String)?.takeIf {
                it.isNotEmpty()
            }.toString(), object : TypeToken<DislikeData>() {}.type)
        } catch (e: Exception) {
            null
        }
    }
)
