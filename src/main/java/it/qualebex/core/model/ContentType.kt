package it.qualebex.core.model

/**
 * Item types the data layer sets or checks itself; type is the value stored in an item's type.
 */
enum class ContentType(val type: String) {
    ADV("adv"),
    PHOTOS("photos")
}
