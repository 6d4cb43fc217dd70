package it.qualebex.core.model

/**
 * What a news item's action string names; EMPTY for a string that names none.
 */
enum class Action {
    EMPTY
}
