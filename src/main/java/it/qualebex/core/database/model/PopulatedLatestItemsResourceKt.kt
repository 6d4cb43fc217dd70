/*
 * Converts a stored latest-items row directly into one NewsItem. Plain columns are copied, and
 * only the model column is decoded from JSON text into a Model.
 */
@file:JvmName("PopulatedLatestItemsResourceKt")

package it.qualebex.core.database.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.Model
import it.qualebex.core.model.NewsItem

/**
 * External data layer representation of a fully populated NewsItem
 */
fun PopulatedLatestItemsResource.asExternalModel() = NewsItem(
    id = entity.id,
    type = entity.type,
    domain = entity.domain,
    title = entity.title,
    description = entity.description,
    category = entity.category,
    url = entity.url,
    baseUrl = entity.baseUrl,
    premium = entity.premium,
    model = entity.model?.let {
        try {
            // Empty or non-String model text becomes "null", which Gson reads as null; unreadable
            // JSON is caught below and also gives null.
            Gson().fromJson((it as? String)?.takeIf {
                it.isNotEmpty()
            }.toString(), object : TypeToken<Model>() {}.type)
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
)
