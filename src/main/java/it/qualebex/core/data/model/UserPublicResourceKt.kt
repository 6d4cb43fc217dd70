/*
 * Turns network user responses into stored activity entities and into public profile models. The
 * list extension maps each response to an entity tagged with the caller's userId. It decodes the
 * response's embedded user JSON with Gson and keeps that object's inner user when one is present.
 * The single-response function copies profile fields and builds topics from subscription
 * statistics. Neither function keeps state, so they can be called in any order.
 */
package it.qualebex.core.data.model

import com.google.gson.reflect.TypeToken

import com.google.gson.Gson

import it.qualebex.core.database.model.UserActivityResourceEntity
import it.qualebex.core.network.model.UserResponse

import kotlinx.datetime.Instant

fun List<UserResponse>.asEntity(userId: String): List<UserActivityResourceEntity> {
    return map { response ->
        // The user is a JSON string; anything else is parsed as "null"
        val userPublicResources: UserPublicResource? = response.user?.let { user ->
            try {
                // Gson reads the literal "null" as a null result, and malformed JSON throws and is
                // caught below, so userPublicResources ends up null in both cases.
                val json = (user as? String)?.takeIf { it.isNotEmpty() }.toString()
                // The anonymous TypeToken subclass keeps the generic type available at runtime for
                // Gson.
                val type = object : TypeToken<UserPublicResource>() {}.type
                Gson().fromJson<UserPublicResource>(json, type)
            } catch (e: Exception) {
                null
            }
        }
        // For example, {"name":"a","user":{"name":"b"}} stores user b, while a record without an
        // inner user stores a itself.
        val nested = userPublicResources?.user ?: userPublicResources
        UserActivityResourceEntity(
            id = response.id ?: "",
            userId = userId,
            api = response.api ?: "",
            domain = response.domain,
            title = response.title ?: "",
            content = response.content,
            author = response.author,
            domainAuthor = false,
            authName = response.model?.name ?: "",
            user = nested,
            headerImageUrl = response.image,
            headerVideoUrl = response.video,
            publishDate = response.date?.takeIf { it.isNotEmpty() }?.let { Instant.parse(it) },
            item = response.item,
            attributes = response.attributes,
            flag = 0,
            url = response.uri,
        )
    }
}

fun UserResponse.mapToUserPublicResources(): UserPublicResource {
    return UserPublicResource(
        id = id,
        objectId = null,
        name = name,
        title = title,
        image = image,
        bio = bio,
        province = province,
        city = city,
        zone = zone,
        gender = gender,
        year = year,
        score = score,
        rank = rank,
        uri = uri,
        date = if (!date.isNullOrEmpty()) Instant.parse(date!!) else null,
        topics = ArrayList<Topic>().run {
            // Only subscriptions for this response's domain or "qualebex-today" become topics;
            // null entries are skipped.
            statistics?.also { stat ->
                stat.subscriptions?.filter { subscription ->
                    subscription?.domain == this@mapToUserPublicResources.domain || subscription?.domain == "qualebex-today"
                }?.forEach {
                    it?.also { statistic ->
                        add(Topic(statistic.name, statistic.domain, statistic.title, statistic.description, statistic.count))
                    }
                }
            }
            // run returns the filled list, so null statistics or no matching subscriptions give an
            // empty topics list.
            this
        },
        avatar = Avatar(avatar?.show, avatar?.avatar, avatar?.portrait)
    )
}
