/*
 * Converts a stored channel row into a NewsResource holding exactly one NewsItem. Plain columns
 * are copied across. The api, data, model and user fields are parsed from stored JSON text with
 * Gson, while channels and attributes go through a JSON tree round-trip into typed lists.
 */
package it.qualebex.core.database.model

import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import it.qualebex.core.model.Attribute
import it.qualebex.core.model.Data
import it.qualebex.core.model.Details
import it.qualebex.core.model.Model
import it.qualebex.core.model.NewsItem
import it.qualebex.core.model.UserPublicResource

/**
 * Maps a [PopulatedChannelResource] to a news resource holding a single [NewsItem].
 * Stored JSON values that fail to parse become null; lists that fail to parse become empty.
 */
fun PopulatedChannelResource.asExternalModel() =
    it.qualebex.core.model.NewsResource(
        newsItems = listOf(
            NewsItem(
                id = entity.id,
                page = entity.page,
                index = entity.index,
                type = entity.type,
                api = entity.api?.let{ api ->
                    try{
                        // A value that is not a non-empty String becomes null through takeIf.
                        // toString() then gives the text "null", which Gson reads as a null result
                        // instead of failing. Malformed JSON throws and is caught, so api becomes
                        // null. The data, model and user fields below follow the same rule.
                        Gson().fromJson(
                            api.takeIf { it is String && it.isNotEmpty() }.toString(), object : TypeToken<Details?>() {}.type
                        )
                    }catch (e: java.lang.Exception) {
                        // Catching here keeps one broken field from aborting the whole mapping,
                        // and only api turns null.
                        null
                    }
                },
                domain = entity.domain,
                title = entity.title,
                description = entity.description,
                category = entity.category,
                data = entity.data?.let{ api ->
                    try {
                        // The lambda parameter is named api but holds the data column; the type
                        // token makes Gson build a Data object.
                        Gson().fromJson(
                            api.takeIf { it is String && it.isNotEmpty() }.toString(),
                            object : TypeToken<Data?>() {}.type
                        )
                    }catch (e: java.lang.Exception) {
                        null
                    }
                },
                model = entity.model?.let { api ->
                    try {
                        // For example, a model column holding an empty string fails takeIf and
                        // becomes the text null, so it yields a null Model without reaching the
                        // catch.
                        Gson().fromJson(
                            api.takeIf { it is String && it.isNotEmpty() }.toString(),
                            object : TypeToken<Model?>() {}.type
                        )
                    }catch (e: java.lang.Exception) {
                        null
                    }
                },
                channels =  entity.channels?.let{ api ->
                    try {
                        // This value is not read as JSON text: toJsonTree serializes it, and the
                        // tree's text is read back as a List<String?>. An empty value fails
                        // takeIf, and toJsonTree(null) gives JsonNull whose text is null, so
                        // channels becomes null rather than an empty list.
                        Gson().fromJson(
                            Gson().toJsonTree(api.takeIf { it.isNotEmpty() })
                                .toString(),
                            object : TypeToken<List<String?>?>() {}.type
                        )
                    }catch (e: java.lang.Exception) {
                        // Only a conversion that throws lands here, so channels is empty only on
                        // failure.
                        emptyList()
                    }
                },
                url = entity.url,
                baseUrl = entity.baseUrl,
                premium = entity.premium,
                headerImageUrl = entity.headerImageUrl,
                headerVideoUrl = entity.headerVideoUrl,
                user = entity.user?.let{ api ->
                    try {
                        // A user value that is not a String is turned into null by takeIf, so user
                        // ends up null.
                        Gson().fromJson(
                            api.takeIf { it is String && it.isNotEmpty() }.toString(),
                            object : TypeToken<UserPublicResource?>() {}.type
                        )
                    }catch (j: java.lang.Exception) {
                        null
                    }
                },
                publishDate = entity.publishDate,
                comments = entity.comments,
                clicks = entity.clicks,
                views = entity.views,
                attributes = entity.attributes?.let{ api ->
                    try{
                        // Attributes take the same tree round-trip as channels, so the resulting
                        // list holds null entries wherever the JSON array holds null.
                        Gson().fromJson(
                            Gson().toJsonTree(api.takeIf { it.isNotEmpty() })
                                .toString(),
                            object : TypeToken<List<Attribute?>?>() {}.type
                        )
                    }catch (e: java.lang.Exception) {
                        emptyList()
                    }
                },
                items = entity.items
            )
        )
    )
