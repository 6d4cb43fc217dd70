/*
 * Wraps a list of NewsItem values in one data class.
 */
package it.qualebex.core.model

data class NewsResource(val newsItems: List<NewsItem>)
