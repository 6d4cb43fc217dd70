package it.qualebex.core.model

/**
 * The theme the user picked; no code in this layer names its values.
 */
enum class ThemeConfig
