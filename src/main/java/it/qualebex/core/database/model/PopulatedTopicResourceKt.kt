/*
 * Maps a stored topic row to a TopicResource, taking the id from objectId and decoding the type
 * and data columns from JSON with Gson. Flags such as subscribed, disliked and readOnly are copied
 * straight across.
 */
@file:JvmName("PopulatedTopicResourceKt")

package it.qualebex.core.database.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.TopicData
import it.qualebex.core.model.TopicResource
import it.qualebex.core.model.TopicType

fun PopulatedTopicResource.asExternalModel() =
    TopicResource(
        id = entity.objectId,
        type = entity.type?.let {
            try {
                // An empty type makes takeIf return null, and toString turns that into the text
                // "null", which Gson decodes to null. Invalid JSON is caught and also yields null.
                Gson().fromJson<TopicType>(
                    it.takeIf { value -> value is String && value.isNotEmpty() }.toString(),
                    object : TypeToken<TopicType>() {}.type
                )
            } catch (e: Exception) {
                null
            }
        },
        baseUrl = entity.baseUrl,
        domain = entity.domain,
        title = entity.title,
        subscribed = entity.subscribed,
        notSubscriptable = entity.notSubscriptable,
        disliked = entity.disliked,
        notDislikable = entity.notDislikable,
        readOnly = entity.readOnly,
        data = entity.data?.let {
            try {
                Gson().fromJson<TopicData>(
                    it.takeIf { value -> value is String && value.isNotEmpty() }.toString(),
                    object : TypeToken<TopicData>() {}.type
                )
            } catch (e: Exception) {
                null
            }
        },
    )
