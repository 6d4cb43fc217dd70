/*
 * Wraps a non-null list of SubscriptionOption values as one immutable value.
 */
package it.qualebex.core.model

data class UserSubscriptionOptions(
    val subscriptionOptions: List<SubscriptionOption>,
)
