/*
 * Maps a network ContentResponse into a database ContentResourceEntity, keeping the raw JSON as a
 * string. It also maps a domain ContentResource into a UserContentResource. Ids are adjusted with
 * baseUrl in both directions, through suffixBaseUrlId and removeSuffixBaseUrlId.
 */
package it.qualebex.core.data.model

import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import it.qualebex.core.database.model.ContentResourceEntity
import it.qualebex.core.model.ContentResource
import it.qualebex.core.network.model.ContentResponse
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonObject

/**
 * Converts remote [ContentResponse] to [ContentResourceEntity]
 */
fun ContentResponse.asEntity(baseUrl: String, jsonObject: JsonObject): ContentResourceEntity {
    // A null id becomes "" and skips suffixBaseUrlId. Null text fields become "", and only the
    // first category's name is kept. An empty date gives a null publishDate, but a malformed
    // non-empty date makes Instant.parse throw, since this call is not inside the try.
    return ContentResourceEntity(
        id =  id?.let { it.suffixBaseUrlId(baseUrl) } ?: "",
        domain = domain,
        type = api ?: "",
        title = title ?: "",
        description = description ?: "",
        category = categories?.takeIf{it.isNotEmpty()}?.first()?.name ?: "",
        content = content,
        url = uri,
        baseUrl = baseUrl,
        premium = premium == true,
        headerImageUrl = image.orEmpty(),
        headerVideoUrl = video.orEmpty(),
        publishDate = date?.takeIf{ it.isNotEmpty() }?.let{ Instant.parse(it) },
        comments = comments,
        clicks = clicks,
        views = views,
        author = author,
        user= user,
        model= model,
        attributes = attributes?.run {
            try {
                // Only a non-empty List passes through; any other attributes value is replaced by
                // null before conversion.
                val list = if(this is List<*> && this.isNotEmpty()) {
                    this
                } else null
                val json = Gson().toJsonTree(list)
                val attrListType = object : TypeToken<List<Any?>>() {}.type
                // The Gson round trip rebuilds elements as Gson's generic forms, for example JSON
                // objects as maps and numbers as Double.
                Gson().fromJson(json.toString(), attrListType)
            } catch (e: Exception) {
                // Any conversion failure yields an empty list rather than aborting the whole
                // mapping.
                emptyList()
            }
        },
        related = related,
        jsonObject = jsonObject.toString()
    )
}

/**
 * Converts [ContentResource] to [UserContentResource]
 */
fun ContentResource.mapToUserContentResources(): UserContentResource {
    // The id goes through removeSuffixBaseUrlId with this resource's baseUrl. Content is exposed
    // as html, and the other fields copy across by name.
    return UserContentResource(
        id= id.removeSuffixBaseUrlId(baseUrl),
        domain = domain,
        type = type,
        html = content,
        title = title,
        description = description,
        category = category,
        url =  url,
        baseUrl= baseUrl,
        isToday = isToday,
        premium = premium,
        headerImageUrl = headerImageUrl,
        headerVideoUrl= headerVideoUrl,
        publishDate= publishDate,
        jsonObject = jsonObject,
        comments = comments,
        clicks= clicks,
        views= views,
        author= author,
        user = user,
        model= model,
        attributes= attributes,
        related= related,
        relatedItems=relatedItems,
        adv=adv,
    )
}
