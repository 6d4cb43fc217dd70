/*
 * Wraps a nullable newsletter flag that defaults to false when omitted.
 */
package it.qualebex.core.network.model

data class NewsletterResponse(val newsletter: Boolean? = false)
