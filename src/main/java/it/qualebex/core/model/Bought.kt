package it.qualebex.core.model

/**
 * The channel a premium subscription was bought on; NONE when the channel is missing or unknown.
 */
enum class Bought {
    NONE,
    ANDROID,
    IOS,
    WEB
}
