/*
 * Turns news lists into PagingState values for a paging UI, and can first merge ad items into the
 * news list page by page. mapToAdvPaging rewrites the caller's mutable list in place. The Flow
 * overload that takes advResource combines both flows and runs that merge on each emission. Every
 * overload marks page 0 as Prepend and any other page as Append.
 */
package it.qualebex.core.data.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Pages are visited in the order the news items first show them, followed by pages that hold only
 * ads, because groupBy keeps insertion order. Ads are inserted into each page's item list, and
 * pages that end up with no items are dropped.
 */
fun List<UserNewsItem>.mapToAdvPaging(newsItems: MutableList<UserNewsItem>) {
    val mediaItemList = newsItems.toList()
    newsItems.clear()
    val mediaItemsMap = mediaItemList.groupBy { it.page }
    // no new adv
    if (isEmpty()) {
        newsItems.addAll(mediaItemsMap.values.flatten())
    } else {
        val advMap = groupBy { it.page }
        (mediaItemsMap.keys + advMap.keys).forEach { page ->
            val advList = advMap[page].orEmpty()
            val items = mediaItemsMap[page]?.toMutableList() ?: mutableListOf()
            advList.forEachIndexed { index, adv ->
                val safeIndex = (adv.advIndex + index).coerceAtLeast(1)
                val position = safeIndex.coerceAtMost(items.size)
                // Only an empty string counts as having no html; an ad whose html is null is still
                // inserted.
                if (adv.html?.isEmpty() == true) {
                    // an adv without html is not shown: its impression goes to the item before it
                    if (items.isNotEmpty()) {
                        // Position is at least 1 whenever items is non-empty, so position - 1 is a
                        // valid index. A null impression is stored as an empty string.
                        items[(position - 1).coerceAtLeast(0)].extraImpressions.add(adv.impression ?: "")
                    }
                } else {
                    items.add(position, adv)
                }
            }
            if (items.size > 0) {
                newsItems.addAll(items)
            }
        }
    }
}

fun Flow<UserNewsResource>.mapToPagingState(
    page: Int,
    action: Boolean = false,
    endOfPagination: Boolean,
    advResource: Flow<UserNewsResource>
): Flow<PagingState<UserNewsItem>> {
    // Combine waits for both flows to emit once, then emits again whenever either one emits.
    return this.combine(advResource) { mediaResource, advData ->
        val mediaItemList = mediaResource.newsItems.toMutableList()
        advData.newsItems.mapToAdvPaging(mediaItemList)
        PagingState(mediaItemList.toMutableList(), mediaItemList.size, page, endOfPagination, action, if (page == 0) PagingLoadType.Prepend else PagingLoadType.Append)
    }
}

fun MutableList<UserNewsItem>.mapToPagingState(page: Int, action: Boolean = false, endOfPagination: Boolean): PagingState<UserNewsItem> {
    return PagingState(this.toMutableList(), this.size, page, endOfPagination, action, if (page == 0) PagingLoadType.Prepend else PagingLoadType.Append)
}

fun Flow<UserNewsResource>.mapToPagingState(page: Int, action: Boolean = false, endOfPagination: Boolean): Flow<PagingState<UserNewsItem>> {
    return this.map {
        PagingState(it.newsItems.toMutableList(), it.newsItems.size, page, endOfPagination, action, if (page == 0) PagingLoadType.Prepend else PagingLoadType.Append)
    }
}
