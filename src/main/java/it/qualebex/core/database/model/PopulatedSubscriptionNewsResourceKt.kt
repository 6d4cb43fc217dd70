/*
 * Turns a stored subscription news row into a NewsItem by copying plain columns and decoding the
 * JSON text in the data and source user columns with Gson. Each decode catches its own exceptions,
 * so a malformed value nulls only that field and the rest of the item is still built. The label
 * column fills both label and category. Comments, clicks and views start at zero.
 */
@file:JvmName("PopulatedSubscriptionNewsResourceKt")

package it.qualebex.core.database.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.Data
import it.qualebex.core.model.NewsItem
import it.qualebex.core.model.UserPublicResource

fun PopulatedSubscriptionNewsResource.asExternalModel() =
    NewsItem(
        id = entity.id,
        page = entity.page,
        objectId = entity.objectId,
        type = entity.type,
        domain = entity.domain,
        title = entity.title,
        description = entity.description,
        label = entity.label,
        content = entity.content,
        action = entity.action,
        data = entity.data?.let {
            try {
                // Only non-empty strings are parsed; anything else becomes the JSON literal "null"
                Gson().fromJson<Data>(
                    it.takeIf { value -> value is String && value.isNotEmpty() }.toString(),
                    object : TypeToken<Data>() {}.type
                )
            } catch (e: Exception) {
                // Malformed JSON makes fromJson throw and ends up here, which leaves data null
                // instead of failing the whole mapping.
                null
            }
        },
        category = entity.label,
        url = entity.url,
        baseUrl = entity.baseUrl,
        premium = entity.premium,
        headerImageUrl = entity.headerImageUrl,
        headerVideoUrl = entity.headerVideoUrl,
        sourceUser = entity.sourceUser?.let {
            try {
                // This follows the same rule as data: an empty value becomes the text "null",
                // which Gson decodes to null.
                Gson().fromJson<UserPublicResource>(
                    it.takeIf { value -> value is String && value.isNotEmpty() }.toString(),
                    object : TypeToken<UserPublicResource>() {}.type
                )
            } catch (e: Exception) {
                null
            }
        },
        publishDate = entity.publishDate,
        reactions = entity.reactions,
        comments = 0,
        clicks = 0,
        views = 0,
    )
