/*
 * Converts network topic responses into three target types: database topic entities, TopicResource
 * models and wizard entities. It then collapses TopicResource lists into Topic summaries. Each
 * converter walks its list in order, emits exactly one output per input and returns a read-only
 * copy of what it built. Nullable flags become false unless they are exactly true, and missing
 * strings mostly become empty. The three response converters pick the base host from the domain
 * with the same test.
 */
@file:JvmName("TopicResourceKt")

package it.qualebex.core.data.model

import it.qualebex.core.database.model.TopicResourceEntity
import it.qualebex.core.database.model.WizardResourceEntity
import it.qualebex.core.model.TopicResource
import it.qualebex.core.network.model.TopicResponse

/**
 * The objectId of every entity is built from the single id argument and that item's chosen host,
 * not from the item's own id.
 */
fun List<TopicResponse>.asEntity(id: String): List<TopicResourceEntity> {
    val list = mutableListOf<TopicResourceEntity>()

    // Only a domain exactly equal to "qualebex-today" gets the national host; any other domain,
    // including null, gets the local one.
    this.forEach { item ->
        val resUrlId = if (item.domain == "qualebex-today") "https://www.national-news.example" else "https://www.local-news.example"

        // The null title becomes empty, and each flag such as disliked is true only when the
        // response holds true; null and false both give false.
        list.add(
            TopicResourceEntity(
                type = item.type,
                domain = item.domain,
                baseUrl = resUrlId,
                objectId = id.suffixBaseUrlId(resUrlId),
                title = item.title ?: "",
                disliked = item.disliked == true,
                subscribed = item.subscribed == true,
                notSubscriptable = item.notSubscriptable == true,
                notDislikable = item.notDislikable == true,
                readOnly = item.readOnly == true,
                data = item.data
            )
        )
    }

    return list.toList()
}

/**
 * Builds TopicResource models, not database rows. The title prefers label, then title, then empty.
 * Image and userId stay null when userData is missing.
 */
fun List<TopicResponse>.asTopicEntity(): List<TopicResource> {
    val list = mutableListOf<TopicResource>()

    this.forEach { item ->

        val resItem = TopicResource(
            id = item.id ?: "",
            title = item.label ?: item.title ?: "",
            type = item.type,
            image = item.userData?.avatar?.avatar,
            userId = item.userData?.id,
            domain = item.domain ?: "",
            baseUrl = if (item.domain == "qualebex-today") "https://www.national-news.example" else "https://www.local-news.example",
            disliked = item.disliked == true,
            subscribed = item.subscribed == true,
            notSubscriptable = item.notSubscriptable == true,
            notDislikable = item.notDislikable == true,
            readOnly = item.readOnly == true,
            children = item.children,
            data = item.data
        )

        list.add(resItem)
    }

    return list.toList()
}

/**
 * The wizard id comes from item.data?.id rather than item.id, and is empty when data is absent.
 */
fun List<TopicResponse>.asWizardEntity(): List<WizardResourceEntity> {
    val list = mutableListOf<WizardResourceEntity>()

    this.forEach { item ->
        list.add(
            WizardResourceEntity(
                item.data?.id ?: "",
                title = item.label ?: item.title ?: "",
                type = item.type,
                domain = item.domain ?: "",
                baseUrl = if (item.domain == "qualebex-today") "https://www.national-news.example" else "https://www.local-news.example",
                disliked = item.disliked == true,
                subscribed = item.subscribed == true,
                notSubscriptable = item.notSubscriptable == true,
                notDislikable = item.notDislikable == true,
                readOnly = item.readOnly == true,
                children = item.children,
                data = item.data
            )
        )
    }

    return list.toList()
}

/**
 * Emits one Topic per resource without merging duplicates, and description is always null.
 */
fun List<TopicResource>.mapToTopic(): List<Topic> {
    val list = mutableListOf<Topic>()

    this.forEach { item ->
        list.add(
            Topic(
                name = item.type?.name,
                domain = item.domain,
                title = item.title,
                description = null,
                // number of resources in this list sharing the item's type name
                count = count { it.type?.name == item.type?.name }
            )
        )
    }
    return list.toList()
}
