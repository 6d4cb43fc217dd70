/*
 * Holds a list of explore items and adds a String extension that builds a JSON string.
 */
package it.qualebex.core.model

data class ExploreResource(
    val exploreItems: List<ExploreItem>
)

/**
 * Puts the lowercased receiver between slashes as the channels value, e.g. "News" gives "/news/".
 */
fun String.api() : String {
    return "{\"url\":\"\",\"parameters\":[{\"name\":\"channels\",\"value\":\"/${this.lowercase()}/\"}]}"
}
