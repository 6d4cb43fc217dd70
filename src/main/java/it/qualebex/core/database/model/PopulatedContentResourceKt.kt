/*
 * Converts a stored content row into the ContentResource domain model. Plain columns are copied
 * directly, and columns holding JSON text are decoded into Author, User, Model and lists of
 * Attribute or Related. Each decode runs inside its own try, so one malformed column becomes null
 * or an empty list instead of failing the whole mapping. Every decode builds a new Gson instance.
 */
@file:JvmName("PopulatedContentResourceKt")

package it.qualebex.core.database.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.qualebex.core.model.Attribute
import it.qualebex.core.model.Author
import it.qualebex.core.model.ContentResource
import it.qualebex.core.model.Model
import it.qualebex.core.model.Related
import it.qualebex.core.model.User

/**
 * External data layer representation of a fully populated ContentResource
 */
fun PopulatedContentResource.asExternalModel() = ContentResource(
    id = entity.id,
    domain = entity.domain,
    type = entity.type,
    title = entity.title,
    description = entity.description,
    category = entity.category,
    content = entity.content,
    url = entity.url,
    baseUrl = entity.baseUrl,
    isToday = entity.isToday,
    premium = entity.premium,
    headerImageUrl = entity.headerImageUrl,
    headerVideoUrl = entity.headerVideoUrl,
    publishDate = entity.publishDate,
    comments = entity.comments,
    clicks = entity.clicks,
    views = entity.views,
    author = entity.author?.let {
        try {
            // A value that is not a String, or is empty, becomes null, and null.toString() gives
            // the text "null". Gson reads that text as null, so an empty author column yields a
            // null author without throwing.
            Gson().fromJson((it as? String)?.takeIf {
                it.isNotEmpty()
            }.toString(), object : TypeToken<Author>() {}.type)
        } catch (e: Exception) {
            // Non-empty text that Gson cannot read as an Author throws, and the author becomes
            // null.
            null
        }
    },
    user = entity.user?.let {
        try {
            // User and model follow the same rule: empty text maps to null, and unreadable JSON is
            // caught as null.
            Gson().fromJson((it as? String)?.takeIf {
                it.isNotEmpty()
            }.toString(), object : TypeToken<User>() {}.type)
        } catch (e: Exception) {
            null
        }
    },
    model = entity.model?.let {
        try {
            Gson().fromJson((it as? String)?.takeIf {
                it.isNotEmpty()
            }.toString(), object : TypeToken<Model>() {}.type)
        } catch (e: Exception) {
            null
        }
    },
    attributes = entity.attributes?.let {
        try {
            // The list is accepted by an unchecked cast. An empty list becomes null, Gson turns it
            // into JsonNull, and its text "null" parses back to null, so an empty attributes
            // column yields null rather than emptyList.
            val item = (it as? List<String>?)?.takeIf {
                it.isNotEmpty()
            }
            val jsonElement = Gson().toJsonTree(item)
            // The list is written out as a JSON tree and its text is read back as List<Attribute>.
            // An element that cannot be read as an Attribute makes this call throw.
            Gson().fromJson(jsonElement.toString(), object : TypeToken<List<Attribute>>() {}.type)
        } catch (e: Exception) {
            // Only a failed round trip gives an empty list.
            emptyList()
        }
    },
    related = entity.related?.let {
        try {
            // Related and relatedItems use the same round trip, each parsed as List<Related>.
            val item = (it as? List<String>?)?.takeIf {
                it.isNotEmpty()
            }
            val jsonElement = Gson().toJsonTree(item)
            Gson().fromJson(jsonElement.toString(), object : TypeToken<List<Related>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    },
    relatedItems = entity.relatedItems?.let {
        try {
            val item = (it as? List<String>?)?.takeIf {
                it.isNotEmpty()
            }
            val jsonElement = Gson().toJsonTree(item)
            Gson().fromJson(jsonElement.toString(), object : TypeToken<List<Related>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    },
    jsonObject = entity.jsonObject.toString()
)
