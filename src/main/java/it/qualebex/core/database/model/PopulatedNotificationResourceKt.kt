/*
 * Converts a stored notification row into one NewsItem. Plain columns are copied, the user column
 * is decoded from JSON text into a UserPublicResource, and the row's destination is passed through
 * as objectData.
 */
@file:JvmName("PopulatedNotificationResourceKt")

package it.qualebex.core.database.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.NewsItem
import it.qualebex.core.model.UserPublicResource

/**
 * External data layer representation of a fully populated NewsItem
 */
fun PopulatedNotificationResource.asExternalModel() = NewsItem(
    id = entity.id,
    objectId = entity.objectId,
    page = entity.page,
    index = entity.index,
    type = entity.type,
    domain = entity.domain,
    title = entity.title,
    description = entity.description,
    category = entity.category,
    url = entity.url,
    baseUrl = entity.baseUrl,
    premium = entity.premium,
    user = entity.user?.let {
        try {
            // An empty or non-String user becomes the text "null" and parses to null. Text that
            // Gson cannot read as a UserPublicResource throws and is caught, so the item is still
            // built with a null user.
            Gson().fromJson((it as? String)?.takeIf {
                it.isNotEmpty()
            }.toString(), object : TypeToken<UserPublicResource>() {}.type)
        } catch (e: Exception) {
            null
        }
    },
    headerImageUrl = entity.headerImageUrl,
    headerVideoUrl = entity.headerVideoUrl,
    publishDate = entity.publishDate,
    comments = entity.comments,
    clicks = entity.clicks,
    views = entity.views,
    read = entity.read,
    action = entity.action,
    objectData = entity.destination,
)
