/*
 * Maps a stored wizard row to a TopicResource the same way the topic mapper does, but takes the id
 * from the entity's id column and also carries the children column across. The type and data
 * columns hold JSON text that is decoded with Gson.
 */
@file:JvmName("PopulatedWizardResourceKt")

package it.qualebex.core.database.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.TopicData
import it.qualebex.core.model.TopicResource
import it.qualebex.core.model.TopicType

fun PopulatedWizardResource.asExternalModel() =
    TopicResource(
        id = entity.id,
        type = entity.type?.let {
            try {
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
        children = entity.children,
        data = entity.data?.let {
            try {
                // An empty or absent data value yields null. So does JSON that Gson cannot read,
                // since the exception is caught for each field separately.
                Gson().fromJson<TopicData>(
                    it.takeIf { value -> value is String && value.isNotEmpty() }.toString(),
                    object : TypeToken<TopicData>() {}.type
                )
            } catch (e: Exception) {
                null
            }
        },
    )
