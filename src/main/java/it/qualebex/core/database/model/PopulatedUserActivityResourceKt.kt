/*
 * Builds a NewsItem from a stored user activity row, attaching the userId passed in and filling
 * fields the row lacks (type, description, category, baseUrl, premium) with blanks or false. The
 * user and model columns are decoded from JSON with Gson, and attributes go through a Gson tree
 * round trip. The embedded item becomes a ContentResource through mapToContentResource. Every
 * decode catches its own exceptions, so one bad column never stops the item from being built.
 */
@file:JvmName("PopulatedUserActivityResourceKt")

package it.qualebex.core.database.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.Attribute
import it.qualebex.core.model.Author
import it.qualebex.core.model.ContentResource
import it.qualebex.core.model.Model
import it.qualebex.core.model.NewsItem
import it.qualebex.core.model.UserPublicResource
import org.json.JSONObject

fun PopulatedUserActivityResource.asExternalModel(userId: String): NewsItem = let { activityEntity ->
    NewsItem(
        id = activityEntity.entity.id,
        type = "",
        api = activityEntity.entity.api,
        domain = activityEntity.entity.domain,
        title = activityEntity.entity.title,
        description = "",
        content = activityEntity.entity.content,
        category = "",
        author = activityEntity.entity.author,
        publishDate = activityEntity.entity.publishDate,
        url = activityEntity.entity.url,
        userId = userId,
        baseUrl = "",
        premium = false,
        user = activityEntity.entity.user?.let {
            try {
                Gson().fromJson<UserPublicResource>(
                    it.takeIf { value -> value is String && value.isNotEmpty() }.toString(),
                    object : TypeToken<UserPublicResource>() {}.type
                )
            } catch (e: Exception) {
                null
            }
        },
        headerImageUrl= activityEntity.entity.headerImageUrl,
        headerVideoUrl= activityEntity.entity.headerVideoUrl,
        item = activityEntity.entity.mapToContentResource(),
        comments = 0,
        clicks = 0,
        views = 0,
        attributes = activityEntity.entity.attributes?.let {
            try {
                // Empty attributes serialize to the JSON null and decode to null, while a parse
                // failure falls back to an empty list, so callers can receive either result.
                Gson().fromJson<List<Attribute>>(
                    Gson().toJsonTree(if (it.isEmpty()) null else it).toString(),
                    object : TypeToken<List<Attribute>>() {}.type
                )
            } catch (e: Exception) {
                listOf()
            }
        },
        model = activityEntity.entity.model?.let {
            try {
                Gson().fromJson<Model>(
                    it.takeIf { value -> value is String && value.isNotEmpty() }.toString(),
                    object : TypeToken<Model>() {}.type
                )
            } catch (e: Exception) {
                null
            }
        },
    )
}

/**
 * Parses the item text as a JSON object and builds a ContentResource from it. Any exception, such
 * as malformed JSON, makes the whole result null.
 */
fun UserActivityResourceEntity.mapToContentResource(): ContentResource? =
    try {
        val jsonObject: JSONObject? = if (this.item is String) {
            JSONObject(this.item)
        } else {
            null
        }
        // jsonObject is nullable, so these getString calls resolve to the private extension below,
        // which returns null for a missing key or a null object. id, type, title and description
        // then fall back to "", while url, image and video stay null.
        ContentResource(
            id = jsonObject.getString("id") ?: "",
            domain = this.domain,
            type = jsonObject.getString("type") ?: "",
            title = jsonObject.getString("title") ?: "",
            description = jsonObject.getString("description") ?: "",
            url = jsonObject.getString("uri"),
            baseUrl = if (domain == "qualebex-today") "https://www.portal-main.example" else "https://www.portal-city.example",
            headerImageUrl = jsonObject.getString("image"),
            headerVideoUrl = jsonObject.getString("video"),
            isToday = domain == "qualebex-today",
            publishDate = this.publishDate,
            author = this.author.takeIf { it != null }?.let {
                try {
                    Gson().fromJson<Author>(
                        it.takeIf { value -> value.isNotEmpty() }.toString(),
                        object : TypeToken<Author>() {}.type
                    )
                } catch (e: Exception) {
                    null
                }
            }
        )
    } catch (e: Exception) {
        null
    }

/**
 * This is a null-safe lookup that returns null when the object is null or lacks the key.
 */
private fun JSONObject?.getString(key: String): String? =
    if (this?.has(key) == true) {
        this.getString(key)
    } else {
        null
    }
